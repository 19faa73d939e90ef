/*
 * Event object carrying a single flag, isChange, set and read through its accessors.
 */
package com.melvenia.gk.bean;

public class ChangeHeadEvent {
    public boolean isChange;

    public boolean isChange() {
        return isChange;
    }

    public void setChange(boolean change) {
        isChange = change;
    }
}
