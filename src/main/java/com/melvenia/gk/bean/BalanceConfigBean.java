/*
 * Holds one offer's id, amount, bonus amount and description, all kept as strings and read through
 * getters.
 */
package com.melvenia.gk.bean;

/**
 * A recharge or VIP offer. type is set by the screen: "1" VIP, "2" balance.
 */
public class BalanceConfigBean {

    public String configId;
    public String amount;
    public String givenAmount;
    public String des;
    /**
     * Null until a screen calls setType. It is the only field with a setter.
     */
    public String type;

    public String getConfigId() {
        return configId;
    }

    public String getAmount() {
        return amount;
    }

    public String getGivenAmount() {
        return givenAmount;
    }

    public String getDes() {
        return des;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
