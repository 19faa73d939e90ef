/*
 * Starts a WeChat OAuth sign-in. The constructor creates the OpenSDK API object for an app id and
 * registers that id, so the id is in place before login sends anything. login checks that the
 * WeChat app is present, then sends the authorization request.
 */
package app.wechat;

import android.app.Activity;

import com.melvenia.gk.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.core.common.pay.wechat.WechatConfig;
import app.media.AppUtils;

/**
 * Plain stand-in for the WeChat sign-in (a sign-in service, not rebuilt here): it asks the WeChat
 * OpenSDK to open WeChat's authorization, whose answer reaches WXEntryActivity; when the SDK finds
 * no WeChat app it shows that WeChat is not installed.
 */
public class WechatLogin {
    /**
     * Default id taken from WechatConfig. The constructor uses whatever appId it is given.
     */
    public static String APP_ID = WechatConfig.APP_ID;

    public Activity activity;
    public IWXAPI api;

    public WechatLogin(Activity activity, String appId) {
        this.activity = activity;
        api = WXAPIFactory.createWXAPI(activity, appId);
        api.registerApp(appId);
    }

    public void login() {
        if (!api.isWXAppInstalled()) {
            AppUtils.showShortToastRes(activity, R.string.uninstall_wechat);
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // The user-info scope asks for the user's profile, not only a silent base login.
        req.scope = "snsapi_userinfo";
        // The package name sent as state lets the reply be matched to this app's request.
        req.state = activity.getPackageName();
        api.sendReq(req);
    }
}
