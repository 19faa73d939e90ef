/*
 * Carries one auth code string over the event bus to whoever subscribes to this event type.
 */
package com.melvenia.gk.bean;

/**
 * Posted by WXEntryActivity with the WeChat auth code.
 */
public class WxLoginEvent {

    public String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
