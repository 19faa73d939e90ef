/*
 * Request envelope that pairs a generic param with a request_sign digest built from it and a key.
 * toString serializes the whole envelope with Gson.
 */
package com.melvenia.gk.bean;

import com.google.gson.Gson;

import androidx.annotation.NonNull;

import app.media.AppUtils;

import java.util.regex.Pattern;

public class Request<T> {
    //请求参数
    public T param;
    //请求md5签名
    public String request_sign;

    /**
     * 创建请求
     *
     * @param key 加密key
     * @param param 泛型请求类
     */
    public Request(@NonNull String key, @NonNull T param) {
        this.param = param;
        String signSource = new Gson().toJson(this.param) + AppUtils.md5(key);
        String result = Pattern.compile("[\\u4e00-\\u9fa5]").matcher(signSource).replaceAll("");
        request_sign = AppUtils.md5(result.replace("\\u003d", "="));
    }

    /**
     * 创建请求（参数为空）
     */
    public Request(@NonNull String key) {
        // With no param, the sign is md5 of md5(key) and param stays null, which Gson leaves out
        // of toString's JSON.
        this.request_sign = AppUtils.md5(AppUtils.md5(key));
    }

    public T getParam() {
        return param;
    }

    public String getRequest_sign() {
        return request_sign;
    }

    /**
     * Does not recompute request_sign, so the sign still reflects the param given to the
     * constructor.
     */
    public void setParam(T param) {
        this.param = param;
    }

    public void setRequest_sign(String request_sign) {
        this.request_sign = request_sign;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
