/*
 * Holds one page of check records from a paged result: the record list plus current page, page
 * size, total count and total page count. All four paging values are kept as strings, so callers
 * must parse them before doing any arithmetic.
 */
package com.melvenia.gk.check.bean;

import java.util.List;

public class BaseRecordBean {

    public String currPage;
    /**
     * May be null when nothing was set; getList returns it unchanged without any copy or default.
     */
    public List<CheckRecordBean> list;
    public String pageSize;
    public String totalCount;
    public String totalPage;

    public String getCurrPage() {
        return currPage;
    }

    public List<CheckRecordBean> getList() {
        return list;
    }

    public String getPageSize() {
        return pageSize;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public void setCurrPage(String currPage) {
        this.currPage = currPage;
    }

    public void setList(List<CheckRecordBean> list) {
        this.list = list;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public void setTotalPage(String totalPage) {
        this.totalPage = totalPage;
    }
}
