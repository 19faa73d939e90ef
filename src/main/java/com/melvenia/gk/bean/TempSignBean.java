/*
 * Same shape as SignBean but with TempUserInfoBean as the nested user, so the two replies stay
 * separate types.
 */
package com.melvenia.gk.bean;

/**
 * Reply of getUserId: the temporary user kept for this device until someone signs in.
 */
public class TempSignBean {

    public String token;
    public String userId;
    public TempUserInfoBean userInfo;

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public TempUserInfoBean getUserInfo() {
        return userInfo;
    }
}
