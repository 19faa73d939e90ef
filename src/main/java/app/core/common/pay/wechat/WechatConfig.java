/*
 * Holds the single, mutable app id that MiniProgramLauncher registers with.
 */
package app.core.common.pay.wechat;

/**
 * The app's WeChat registration (the same value as MyApplication.wxAppId).
 */
public class WechatConfig {
    public static String APP_ID = "YOUR_WECHAT_APP_ID";
}
