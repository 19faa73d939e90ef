/*
 * Read-only holder. freeTimes is a string, so the count must be parsed before any arithmetic.
 */
package com.melvenia.gk.bean;

/**
 * A VIP privilege row: name, icon URL and the number of free queries.
 */
public class VipPrivilegeBean {

    public String name;
    public String icon;
    public String freeTimes;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getFreeTimes() {
        return freeTimes;
    }
}
