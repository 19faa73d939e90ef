/*
 * Describes one tile with an int drawable id and three strings. All four are settable, so tiles
 * can be built in code one setter at a time.
 */
package com.melvenia.gk.bean;

/**
 * A quote tile: a drawable icon, a title, the quote_key sent to lookv2 (urlIndex) and the page url.
 */
public class SecondQuoteBean {

    /**
     * A drawable resource id, not a URL.
     */
    public int icon;
    public String title;
    /**
     * A key string sent as quote_key, not a list position.
     */
    public String urlIndex;
    public String url;

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getUrlIndex() {
        return urlIndex;
    }

    public String getUrl() {
        return url;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrlIndex(String urlIndex) {
        this.urlIndex = urlIndex;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
