/*
 * Generic reply wrapper whose data type T each caller fixes, such as ObjModeBean<String> for a
 * save. code and msg stay strings, and setMsg lets a caller replace the message.
 */
package com.melvenia.gk.bean;

/**
 * The envelope of every reply: code "0" (or "200") is success, anything else carries msg.
 */
public class ObjModeBean<T> {

    public String code;
    public String msg;
    public T data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
