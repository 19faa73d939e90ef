/*
 * Event object carrying one flag, isLogout, with a getter and setter.
 */
package com.melvenia.gk.bean;

public class LogoutEvent {
    public boolean isLogout;

    public boolean isLogout() {
        return isLogout;
    }

    public void setLogout(boolean logout) {
        isLogout = logout;
    }
}
