/*
 * Event with no fields; an instance carries no data beyond its type.
 */
package com.melvenia.gk.bean;

/**
 * 分享朋友圈
 */

public class ShareCircleEvent {
    public ShareCircleEvent() {
    }
}
