/*
 * Holds the session token, the user id and the nested UserInfoBean of a signed-in reply, read only
 * through getters.
 */
package com.melvenia.gk.bean;

/**
 * Reply of register, login_by_weixin and upLoadHeadImg: the session token and the signed-in user.
 */
public class SignBean {

    public String token;
    public String userId;
    public UserInfoBean userInfo;

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }
}
