/*
 * Holder for a quotation URL, an is_see flag stored as text such as 0, and a refresh time string,
 * each with a getter and setter.
 */
package com.melvenia.gk.bean;

/**
 * 更新时间bean
 */

public class TimestampBean {

    /**
     * is_see : 0   是否查看过行情
     * refreshStr : 2017-10-08 10:16:35
     */

    public String quotation_url;
    public String is_see;
    /**
     * A formatted time string that is kept as text and never parsed here.
     */
    public String refreshStr;

    public String getQuotation_url() {
        return quotation_url;
    }

    public String getIs_see() {
        return is_see;
    }

    public String getRefreshStr() {
        return refreshStr;
    }

    public void setQuotation_url(String quotation_url) {
        this.quotation_url = quotation_url;
    }

    public void setIs_see(String is_see) {
        this.is_see = is_see;
    }

    public void setRefreshStr(String refreshStr) {
        this.refreshStr = refreshStr;
    }
}
