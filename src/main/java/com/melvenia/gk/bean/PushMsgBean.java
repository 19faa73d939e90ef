/*
 * Six string fields, each with a getter and a setter, so the same holder can be filled field by
 * field or from a parsed reply. Nothing here checks a field or gives it a default, so any field
 * may be null when its source leaves it out.
 */
package com.melvenia.gk.bean;

/**
 * A notice: from getTkSysNotice, from a push message, or from a notification's extras (posted on EventBus).
 */
public class PushMsgBean {

    public String id;
    public String icon;
    public String url;
    public String title;
    /**
     * Kept as text; this class defines no values for it.
     */
    public String type;
    public String content;

    public String getId() {
        return id;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
