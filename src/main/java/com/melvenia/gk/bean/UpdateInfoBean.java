/*
 * Carries an update-check result: a has-update flag held as text, the new version code, a change
 * log and a download address, each reached through plain accessors.
 */
package com.melvenia.gk.bean;

public class UpdateInfoBean {
    /**
     * 是否有新版本
     */
    public String hasUpdate;
    /**
     * 新版本版本号
     */
    public int versionCode;
    /**
     * 更新日志
     */
    public String updateLog="";
    /**
     * 新版本下载地址
     */
    public String      downloadUrl="";
    /**
     * Starts as "" like updateLog, so reads give empty text, not null, until a setter changes it.
     */
    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * Null until set, because the field has no initial value.
     */
    public String getHasUpdate() {
        return hasUpdate;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setHasUpdate(String hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    public void setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

}
