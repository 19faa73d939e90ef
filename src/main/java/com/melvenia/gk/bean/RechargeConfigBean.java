/*
 * Recharge configuration for one user. It holds account strings (mobile, head, userId, level,
 * balance, VIP end time) and three lists: two of BalanceConfigBean and one of VipPrivilegeBean. In
 * the sample, each balance option carries an amount and Y/N flags for isMbr1Recharge and
 * isMbr1Privilege. All fields are public and pass through plain getters and setters with no
 * checks.
 */
package com.melvenia.gk.bean;

import java.util.List;

public class RechargeConfigBean {

    /**
     * mbr1EndTime : 1503888000000
     * queryBalance : 0
     * userLevel : 1
     * balanceConfigList : [{"amount":"2","isMbr1Recharge":"Y","isMbr1Privilege":"Y"},{"amount":"10","isMbr1Privilege":"Y","isMbr1Recharge":"N"},{"amount":"20","isMbr1Privilege":"Y","isMbr1Recharge":"Y"},{"amount":"30","isMbr1Privilege":"N","isMbr1Recharge":"N"},{"amount":"50","isMbr1Privilege":"N","isMbr1Recharge":"N"}]
     */

    public String mobile;//用户手机号
    public String head;//头像地址
    public String userId;//用户id
    /**
     * Kept as a digit string, as in the sample, and never converted here.
     */
    public String mbr1EndTime;//VIP到期日期
    public String queryBalance;//用户余额
    /**
     * Stored as text, so the VIP test compares with "1", not the int 1.
     */
    public String userLevel;//用户等级，0：非vip 1：vip
    /**
     * Options keep their list order, so the sample amounts 2, 10, 20, 30 and 50 come back in that
     * sequence.
     */
    public List<BalanceConfigBean> balanceConfigList;//充值经
    /**
     * The uppercase MBR1 prefix carries into the accessors, getMBR1ConfigList and
     * getMBR1Privilege, unlike the lowercase mbr1EndTime.
     */
    public List<BalanceConfigBean> MBR1ConfigList;//充值VIP
    public List<VipPrivilegeBean> MBR1Privilege;//特权

    public List<BalanceConfigBean> getMBR1ConfigList() {
        return MBR1ConfigList;
    }

    public void setMBR1ConfigList(List<BalanceConfigBean> MBR1ConfigList) {
        this.MBR1ConfigList = MBR1ConfigList;
    }

    public List<VipPrivilegeBean> getMBR1Privilege() {
        return MBR1Privilege;
    }

    public void setMBR1Privilege(List<VipPrivilegeBean> MBR1Privilege) {
        this.MBR1Privilege = MBR1Privilege;
    }

    public String getMobile() {
        return mobile;
    }

    public String getHead() {
        return head;
    }

    public String getUserId() {
        return userId;
    }

    public String getMbr1EndTime() {
        return mbr1EndTime;
    }

    public String getQueryBalance() {
        return queryBalance;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public List<BalanceConfigBean> getBalanceConfigList() {
        return balanceConfigList;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMbr1EndTime(String mbr1EndTime) {
        this.mbr1EndTime = mbr1EndTime;
    }

    public void setQueryBalance(String queryBalance) {
        this.queryBalance = queryBalance;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public void setBalanceConfigList(List<BalanceConfigBean> balanceConfigList) {
        this.balanceConfigList = balanceConfigList;
    }

}
