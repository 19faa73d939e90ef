/*
 * Event object carrying a single flag, isCancel, set and read through its accessors.
 */
package com.melvenia.gk.bean;

public class DialogCancelEvent {
    public boolean isCancel;

    public boolean isCancel() {
        return isCancel;
    }

    public void setCancel(boolean cancel) {
        isCancel = cancel;
    }
}
