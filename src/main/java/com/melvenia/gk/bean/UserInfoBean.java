/*
 * Holds one user's account record: identity, login details, membership dates and money totals,
 * with every value kept as a String. It extends LitePal's DataSupport, so an instance can be
 * stored in and loaded from the app's local database. The accessors below only read or assign the
 * public fields, which can also be used directly, and they do no parsing or checks.
 */
package com.melvenia.gk.bean;

import org.litepal.crud.DataSupport;

public class UserInfoBean extends DataSupport{
    // 用户ID
    public String userId;
    // 用户名，可以用来登录
    public String username;
    // token
    public String token;
    // 手机号，可以用来登录
    public String mobile;
    // 租户ID
    public String tenantId;
    // 是否启用 0/空删除 1 启用 2禁用
    public String enabled;
    // 推荐人账号
    public String referralsId;
    // 微信openid
    public String weixinOpenid;
    // 头像
    public String head;
    // 昵称
    public String nickname;
    // 创建时间
    public String createTime;
    // 用户级别 0/空普通用户 1会员
    public String userLevel;
    // 会员开始时间
    public String mbr1StartTime;
    // 会员结束时间
    public String mbr1EndTime;
    // 余额
    public String queryBalance;
    // 共充值金额(包括微信充值和赠送的金额)
    public String totalRecharge;
    // 共充值金额
    public String totalMbr1Recharge;
    // 已提现的总金额
    public String totalWithdrawl;
    // 已提现的总佣金
    public String totalWithdrawlCommission;
    // 赠送的总金额
    public String totalGivenAmount;
    // 查询的总费用
    public String totalQueryCost;
    /**
     * Returned exactly as stored; no date parsing happens here, so any time comparison needs
     * parsing elsewhere.
     */
    public String getCreateTime() {
        return createTime;
    }

    /**
     * Returns the raw status code; this class never maps it to a state, so null, "0", "1" and "2"
     * all pass through unchanged.
     */
    public String getEnabled() {
        return enabled;
    }

    public String getHead() {
        return head;
    }

    public String getMbr1EndTime() {
        return mbr1EndTime;
    }

    public String getMbr1StartTime() {
        return mbr1StartTime;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * The balance arrives and leaves as text, so arithmetic needs a parse first, and parsing a
     * null field would fail.
     */
    public String getQueryBalance() {
        return queryBalance;
    }

    public String getReferralsId() {
        return referralsId;
    }

    public String getTenantId() {
        return tenantId;
    }

    /**
     * The token is a field like the rest of the record, so saving this object through LitePal
     * writes it to the local database together with the profile fields.
     */
    public String getToken() {
        return token;
    }

    public String getTotalGivenAmount() {
        return totalGivenAmount;
    }

    public String getTotalMbr1Recharge() {
        return totalMbr1Recharge;
    }

    public String getTotalQueryCost() {
        return totalQueryCost;
    }

    public String getTotalRecharge() {
        return totalRecharge;
    }

    public String getTotalWithdrawl() {
        return totalWithdrawl;
    }

    public String getTotalWithdrawlCommission() {
        return totalWithdrawlCommission;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Raw level text; membership checks must compare it themselves, and the start and end times
     * are separate fields that are not validated against it.
     */
    public String getUserLevel() {
        return userLevel;
    }

    public String getUsername() {
        return username;
    }

    public String getWeixinOpenid() {
        return weixinOpenid;
    }

    /**
     * Setters only assign; a later LitePal save or update is what writes the change to the
     * database.
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public void setMbr1EndTime(String mbr1EndTime) {
        this.mbr1EndTime = mbr1EndTime;
    }

    public void setMbr1StartTime(String mbr1StartTime) {
        this.mbr1StartTime = mbr1StartTime;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * No format check is made: any text, including null, is accepted as the balance.
     */
    public void setQueryBalance(String queryBalance) {
        this.queryBalance = queryBalance;
    }

    public void setReferralsId(String referralsId) {
        this.referralsId = referralsId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTotalGivenAmount(String totalGivenAmount) {
        this.totalGivenAmount = totalGivenAmount;
    }

    public void setTotalMbr1Recharge(String totalMbr1Recharge) {
        this.totalMbr1Recharge = totalMbr1Recharge;
    }

    public void setTotalQueryCost(String totalQueryCost) {
        this.totalQueryCost = totalQueryCost;
    }

    public void setTotalRecharge(String totalRecharge) {
        this.totalRecharge = totalRecharge;
    }

    public void setTotalWithdrawl(String totalWithdrawl) {
        this.totalWithdrawl = totalWithdrawl;
    }

    public void setTotalWithdrawlCommission(String totalWithdrawlCommission) {
        this.totalWithdrawlCommission = totalWithdrawlCommission;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setWeixinOpenid(String weixinOpenid) {
        this.weixinOpenid = weixinOpenid;
    }

}
