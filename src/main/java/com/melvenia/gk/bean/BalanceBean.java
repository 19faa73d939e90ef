/*
 * Plain holder for two values, queryBalance and totalRecomend. Both are kept as strings, so a
 * sample such as 15 stays text and is never parsed here.
 */
package com.melvenia.gk.bean;

public class BalanceBean {

    /**
     * queryBalance : 15
     * totalRecomend : 5
     */

    public String queryBalance;
    public String totalRecomend;

    public String getQueryBalance() {
        return queryBalance;
    }

    public String getTotalRecomend() {
        return totalRecomend;
    }

    public void setQueryBalance(String queryBalance) {
        this.queryBalance = queryBalance;
    }

    public void setTotalRecomend(String totalRecomend) {
        this.totalRecomend = totalRecomend;
    }
}
