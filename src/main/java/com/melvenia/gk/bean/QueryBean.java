/*
 * Plain pair of an instruction code and the queried content. Both are settable, so a waiting query
 * can be built up and then stored under its queryCode.
 */
package com.melvenia.gk.bean;

/**
 * A query waiting for its result, kept by queryCode: the instruction code and the queried content.
 */
public class QueryBean {

    public String code;
    public String content;

    public String getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
