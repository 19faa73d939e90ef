/*
 * Opens a WeChat mini program from a given context. Each launch creates a fresh OpenSDK API
 * object, registers it under WechatConfig.APP_ID and checks that WeChat is installed. It then
 * sends one launch request carrying the id it was given and the mode fixed at construction.
 * Nothing is kept between launches except the context and the mode.
 */
package app.client.core.external.wechat;

import android.content.Context;

import com.melvenia.gk.R;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.core.common.pay.wechat.WechatConfig;
import app.media.AppUtils;

/**
 * Opens a WeChat mini program through the WeChat OpenSDK: the app registers with its WeChat app id
 * and asks WeChat to launch the mini program of the given id in the given mode. When the SDK finds
 * no WeChat app it shows that WeChat is not installed.
 */
public class MiniProgramLauncher {

    /** The released version of the mini program. */
    public static final int TYPE_MINI_PROGRAM = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;

    public Context context;
    public int miniProgramType;

    public MiniProgramLauncher(Context context, int miniProgramType) {
        this.context = context;
        this.miniProgramType = miniProgramType;
    }

    /** Asks WeChat to open the mini program; false when WeChat is missing or did not take the request. */
    public boolean launch(String miniProgramId) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, WechatConfig.APP_ID);
        // Registration runs on every call before any request, so the request always goes out under
        // the value WechatConfig.APP_ID holds at that moment.
        api.registerApp(WechatConfig.APP_ID);
        if (!api.isWXAppInstalled()) {
            AppUtils.showShortToastRes(context, R.string.uninstall_wechat);
            return false;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        // The SDK's field for the mini program's id is userName; the id passes through unchanged.
        req.userName = miniProgramId;
        req.miniprogramType = miniProgramType;
        // True only says WeChat took the request; whether the mini program actually opened is not
        // reported here.
        return api.sendReq(req);
    }
}
