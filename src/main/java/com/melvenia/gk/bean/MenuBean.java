/*
 * Menu entry holding string fields for id, command code, name, icon, jump mode, method, response
 * name, URL, login flag and target app id. It also has a childList of further MenuBean entries, so
 * menus nest into a tree of any depth. Every value is a plain string passed through getters and
 * setters unchecked.
 */
package com.melvenia.gk.bean;

import java.util.List;

public class MenuBean {
    public String menuId;
    /**
     * 命令标识
     */
    public String instructionCode;
    public String name;
    public String icon;
    public String jumpWay;
    public String method;
    public String respName;

    public String url;

    /**
     * Returns toAppId, which is declared further down; field position in the source does not
     * affect access.
     */
    public String getToAppId() {
        return toAppId;
    }

    public void setToAppId(String toAppId) {
        this.toAppId = toAppId;
    }

    /**
     * 跳转appid
     */
    public String toAppId;

    public String getMenuId() {
        return menuId;
    }

    public String getInstructionCode() {
        return instructionCode;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getJumpWay() {
        return jumpWay;
    }

    public String getMethod() {
        return method;
    }

    public String getRespName() {
        return respName;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Declared among the accessors, like toAppId and childList. It is text, so callers compare
     * strings rather than booleans.
     */
    public String isLogin;

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public void setInstructionCode(String instructionCode) {
        this.instructionCode = instructionCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setJumpWay(String jumpWay) {
        this.jumpWay = jumpWay;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setRespName(String respName) {
        this.respName = respName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setIsLogin(String isLogin) {
        this.isLogin = isLogin;
    }

    public String getIsLogin() {
        return isLogin;
    }

    /**
     * Returns null when no children were set, so code walking the tree checks before iterating.
     */
    public List<MenuBean> getChildList() {
        return childList;
    }

    public void setChildList(List<MenuBean> childList) {
        this.childList = childList;
    }

    /**
     * Each child is itself a MenuBean and may hold its own childList, which is what gives the menu
     * its nesting.
     */
    public List<MenuBean> childList;
}
