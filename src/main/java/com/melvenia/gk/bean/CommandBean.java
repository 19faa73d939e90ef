/*
 * Command entry with three string fields, instructionCode, isLogin and name, exposed through
 * getters and setters.
 */
package com.melvenia.gk.bean;

/**
 * 命令表
 */

public class CommandBean {
    /**
     * instructionCode : sysProduct
     * isLogin : 0
     * name : 系统备签
     */

    public String instructionCode;
    /**
     * Text rather than boolean, as the sample value 0 shows, so callers compare strings such as
     * "0".
     */
    public String isLogin;
    public String name;

    public String getInstructionCode() {
        return instructionCode;
    }

    public String getIsLogin() {
        return isLogin;
    }

    public String getName() {
        return name;
    }

    public void setInstructionCode(String instructionCode) {
        this.instructionCode = instructionCode;
    }

    public void setIsLogin(String isLogin) {
        this.isLogin = isLogin;
    }

    public void setName(String name) {
        this.name = name;
    }
}
