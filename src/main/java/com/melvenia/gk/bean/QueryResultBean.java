/*
 * One content string per reply line, read through a getter only.
 */
package com.melvenia.gk.bean;

/**
 * One reply line of a query; content is text, or an image URL.
 */
public class QueryResultBean {

    public String content;

    public String getContent() {
        return content;
    }
}
