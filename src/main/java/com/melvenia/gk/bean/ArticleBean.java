/*
 * Plain data holder: three public string fields, read through getters, with no setters.
 */
package com.melvenia.gk.bean;

/**
 * An article card in a chat record: title, image and the page it opens.
 */
public class ArticleBean {

    public String title;
    public String imgUrl;
    public String url;

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getUrl() {
        return url;
    }
}
