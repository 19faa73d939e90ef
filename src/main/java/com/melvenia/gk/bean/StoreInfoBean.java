/*
 * Read-only holder of a store's name, contact, address and coordinates. Every value stays a
 * string, distance and coordinates included, so callers parse any numbers themselves and must
 * handle the "false" distance.
 */
package com.melvenia.gk.bean;

/**
 * The nearest store (nearCompanyInfo); distance is in km, or "false" when no position was sent.
 */
public class StoreInfoBean {

    public String name;
    public String distance;
    public String consignee;
    public String mobile;
    public String address;
    public String latitude;
    public String longitude;

    public String getName() {
        return name;
    }

    public String getDistance() {
        return distance;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
