/*
 * Pairs raw image bytes with a key string through plain getters and setters. The array is stored
 * as given, not copied, so later changes to it show through.
 */
package com.melvenia.gk.bean;

/**
 * An image to upload: its bytes and the key its uploaded name is kept under.
 */
public class ImgDataInfo {

    public byte[] data;
    public String key;

    public byte[] getData() {
        return data;
    }

    public String getKey() {
        return key;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
