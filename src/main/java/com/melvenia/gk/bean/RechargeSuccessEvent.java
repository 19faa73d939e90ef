/*
 * Event carrying one BalanceConfigBean, which stays null until setConfig is called.
 */
package com.melvenia.gk.bean;

public class RechargeSuccessEvent {
    public BalanceConfigBean config;

    public BalanceConfigBean getConfig() {
        return config;
    }

    public void setConfig(BalanceConfigBean config) {
        this.config = config;
    }
}
