/*
 * Plain data holder for one phone model: four public string fields, each readable and writable
 * directly or through its getter and setter pair, with no checks on the values given.
 */
package com.melvenia.gk.check.bean;

/**
 * A phone model (phoneInfo): model type, market name, network and brand.
 */
public class ModelBean {

    public String type;
    public String name;
    public String network;
    public String brand;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getNetwork() {
        return network;
    }

    public String getBrand() {
        return brand;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }
}
