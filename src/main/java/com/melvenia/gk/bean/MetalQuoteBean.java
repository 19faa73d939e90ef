/*
 * Quote for one metal. It holds a name, a recycle price and a sell price, plus an int color code
 * for each price.
 */
package com.melvenia.gk.bean;

/**
 * 金属报价
 */

public class MetalQuoteBean {
    /**
     * goods_name : 黄金
     * recycle_color : 0
     * recycle_price : 77.410
     * sell_color : 1
     * sell_price : 80.750
     */

    public String goods_name;
    /**
     * An int, unlike the price fields, holding a numeric code such as the sample 0.
     */
    public int recycle_color;
    /**
     * Kept as a string, so a value like 77.410 keeps its three decimals exactly as received.
     */
    public String recycle_price;
    public int sell_color;
    public String sell_price;

    public String getGoods_name() {
        return goods_name;
    }

    public int getRecycle_color() {
        return recycle_color;
    }

    public String getRecycle_price() {
        return recycle_price;
    }

    public int getSell_color() {
        return sell_color;
    }

    public String getSell_price() {
        return sell_price;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setRecycle_color(int recycle_color) {
        this.recycle_color = recycle_color;
    }

    public void setRecycle_price(String recycle_price) {
        this.recycle_price = recycle_price;
    }

    public void setSell_color(int sell_color) {
        this.sell_color = sell_color;
    }

    public void setSell_price(String sell_price) {
        this.sell_price = sell_price;
    }
}
