/*
 * Constant key names for three system parameters: the guide image, the startup image and the
 * customer hotline.
 */
package com.melvenia.gk.bean;

public class SystemParam {
    public static final String guid = "GuideImage";//引导图
    public static final String startup = "IndexImage";//开机启动图
    public static final String customerHotline = "ConsumerHotline";//客服热线
}
