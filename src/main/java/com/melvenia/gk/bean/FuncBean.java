/*
 * String-only holder for one function entry: id, image and background URLs, a jump URL, a jump
 * mode, a wapplet path, a title and a display location. Each has a getter and setter and none is
 * validated.
 */
package com.melvenia.gk.bean;

public class FuncBean {
    /**
     * id : 14
     * jumpWay : 2
     * wapplet : /pages/guide/index
     * title : 行情
     */

    public String id;
    public String imgUrl;
    public String jumpUrl;
    /**
     * Stored as a string, so callers compare against "0", "1" or "2" rather than integers.
     */
    public String jumpWay;//0:内部商品 1：内部功能 2：外部功能
    /**
     * Holds a path such as the sample /pages/guide/index, not a full URL.
     */
    public String wapplet;
    public String title;
    public String bgUrl;
    /**
     * The snake_case name is kept in the accessors, getShow_location and setShow_location.
     */
    public String show_location;

    public String getShow_location() {
        return show_location;
    }

    public void setShow_location(String show_location) {
        this.show_location = show_location;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public String getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getJumpWay() {
        return jumpWay;
    }

    public String getWapplet() {
        return wapplet;
    }

    public String getTitle() {
        return title;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setJumpWay(String jumpWay) {
        this.jumpWay = jumpWay;
    }

    public void setWapplet(String wapplet) {
        this.wapplet = wapplet;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
