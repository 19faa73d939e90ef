/*
 * User record that extends LitePal's DataSupport, holding every account value as a string. It
 * covers the creation time, VIP start and end times, and running totals for recharge, query cost,
 * withdrawal, commission and given amounts. It also holds the balance, an enabled flag, a referrer
 * id, a token, user identifiers, profile fields, the level and a tenant id. Each field has a
 * matching getter and setter with no validation, so values such as "Y", "0" or null pass through
 * unchanged.
 */
package com.melvenia.gk.bean;

import org.litepal.crud.DataSupport;

public class TempUserInfoBean extends DataSupport {

    /**
     * createTime : 2017-09-21 18:06:44.0
     * mbr1StartTime : null
     * totalRecharge : 0
     * totalQueryCost : 0
     * queryBalance : 0
     * totalWithdrawl : 0
     * totalGivenAmount : 0
     * enabled : Y
     * totalWithdrawlCommission : 0
     * referralsId : 01
     * mbr1EndTime : null
     * totalMbr1Recharge : 0
     * head : 3
     * userLevel : 0
     * tenantId : ##$$%%
     */
    public String createTime;
    /**
     * May be null, as in the sample, and the getter returns it unchanged.
     */
    public String mbr1StartTime;
    /**
     * Totals such as this one arrive as text like "0", so arithmetic needs an explicit conversion
     * first.
     */
    public String totalRecharge;
    public String totalQueryCost;
    /**
     * Held as a string, the same as queryBalance in RechargeConfigBean and BalanceBean.
     */
    public String queryBalance;
    public String totalWithdrawl;
    public String totalGivenAmount;
    /**
     * Holds text such as "Y", so callers compare strings rather than booleans.
     */
    public String enabled;
    public String totalWithdrawlCommission;
    /**
     * A string identifier, kept as text such as "01" so the leading zero survives.
     */
    public String referralsId;
    /**
     * Stored as plain text like every other field, and returned as is by getToken.
     */
    public String token;
    public String userId;
    /**
     * Like mbr1StartTime, this can be null in the sample, and it is passed through without checks.
     */
    public String mbr1EndTime;
    public String totalMbr1Recharge;
    /**
     * A string even when it holds a short value such as the sample 3.
     */
    public String head;
    public String mobile;
    public String nickname;
    /**
     * An external account identifier stored as a string; it stays null until setWeixinOpenid is
     * called.
     */
    public String weixinOpenid;
    public String username;
    /**
     * Text such as "0", matching the string userLevel in RechargeConfigBean, so comparisons use
     * strings.
     */
    public String userLevel;
    /**
     * Passed through as text exactly as stored, with no format check.
     */
    public String tenantId;


    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getMbr1StartTime() {
        return mbr1StartTime;
    }

    public void setMbr1StartTime(String mbr1StartTime) {
        this.mbr1StartTime = mbr1StartTime;
    }

    public String getTotalRecharge() {
        return totalRecharge;
    }

    public void setTotalRecharge(String totalRecharge) {
        this.totalRecharge = totalRecharge;
    }

    public String getTotalQueryCost() {
        return totalQueryCost;
    }

    public void setTotalQueryCost(String totalQueryCost) {
        this.totalQueryCost = totalQueryCost;
    }

    public String getQueryBalance() {
        return queryBalance;
    }

    public void setQueryBalance(String queryBalance) {
        this.queryBalance = queryBalance;
    }

    public String getTotalWithdrawl() {
        return totalWithdrawl;
    }

    public void setTotalWithdrawl(String totalWithdrawl) {
        this.totalWithdrawl = totalWithdrawl;
    }

    public String getTotalGivenAmount() {
        return totalGivenAmount;
    }

    public void setTotalGivenAmount(String totalGivenAmount) {
        this.totalGivenAmount = totalGivenAmount;
    }

    public String getEnabled() {
        return enabled;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    public String getTotalWithdrawlCommission() {
        return totalWithdrawlCommission;
    }

    public void setTotalWithdrawlCommission(String totalWithdrawlCommission) {
        this.totalWithdrawlCommission = totalWithdrawlCommission;
    }

    public String getReferralsId() {
        return referralsId;
    }

    public void setReferralsId(String referralsId) {
        this.referralsId = referralsId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMbr1EndTime() {
        return mbr1EndTime;
    }

    public void setMbr1EndTime(String mbr1EndTime) {
        this.mbr1EndTime = mbr1EndTime;
    }

    public String getTotalMbr1Recharge() {
        return totalMbr1Recharge;
    }

    public void setTotalMbr1Recharge(String totalMbr1Recharge) {
        this.totalMbr1Recharge = totalMbr1Recharge;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getWeixinOpenid() {
        return weixinOpenid;
    }

    public void setWeixinOpenid(String weixinOpenid) {
        this.weixinOpenid = weixinOpenid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }
}
