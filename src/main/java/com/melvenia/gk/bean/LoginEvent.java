/*
 * Event object carrying one flag, isLogin, with a getter and setter.
 */
package com.melvenia.gk.bean;

public class LoginEvent {
    public boolean isLogin;

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }
}
