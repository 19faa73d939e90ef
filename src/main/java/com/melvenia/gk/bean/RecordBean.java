/*
 * Chat record that extends LitePal's DataSupport so it can be stored through that library. It
 * holds ids, text content, an image URL, a type, a creation time, an instruction code and a list
 * of ArticleBean entries, all reached through plain getters and setters.
 */
package com.melvenia.gk.bean;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 聊天model类
 */

public class RecordBean extends DataSupport {
    /**
     * The only numeric identifier; reId and reUserId beside it are strings.
     */
    public int id;
    public String reId;
    public String reUserId;
    public String reContent;
    public String reImgUrl;
    public String reType;
    /**
     * Kept as a string and never parsed here.
     */
    public String createTime;
    /**
     * PRODUCT  商品查询    RECOMMEND  好友推荐    ALBUM  相册 GOODS_LIST  商品推荐  TODAY_TREND  今日行情 ARTICLE_LIST  文件列表  WEB_LINK  网页链接  LOGIN  登录
     */
    public String instructionCode;

    /**
     * Starts null; getArticles returns whatever list setArticles last stored, as the same
     * reference.
     */
    public List<ArticleBean> articles;

    public String getReContent() {
        return reContent;
    }

    public void setReContent(String reContent) {
        this.reContent = reContent;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getReId() {
        return reId;
    }

    public void setReId(String reId) {
        this.reId = reId;
    }

    public String getReUserId() {
        return reUserId;
    }

    public void setReUserId(String reUserId) {
        this.reUserId = reUserId;
    }

    public String getReImgUrl() {
        return reImgUrl;
    }

    public void setReImgUrl(String reImgUrl) {
        this.reImgUrl = reImgUrl;
    }

    public String getReType() {
        return reType;
    }

    public void setReType(String reType) {
        this.reType = reType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public List<ArticleBean> getArticles() {
        return articles;
    }

    public void setArticles(List<ArticleBean> articles) {
        this.articles = articles;
    }

    /**
     * Returns the stored code as a plain string; nothing here limits it to the values listed on
     * the field.
     */
    public String getInstructionCode() {
        return instructionCode;
    }

    public void setInstructionCode(String instructionCode) {
        this.instructionCode = instructionCode;
    }
}
