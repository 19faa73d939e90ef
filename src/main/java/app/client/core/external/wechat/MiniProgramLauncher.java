package app.client.core.external.wechat;

import android.content.Context;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Opens a WeChat mini program through the WeChat OpenSDK: the app registers with its WeChat app id
 * and asks WeChat to launch the mini program of the given id in the given mode.
 */
public class MiniProgramLauncher {

    /** The released version of the mini program. */
    public static final int TYPE_MINI_PROGRAM = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;

    /** The app's WeChat app id, as MyApplication registers it with the share SDK. */
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    public Context context;
    public int miniProgramType;

    public MiniProgramLauncher(Context context, int miniProgramType) {
        this.context = context;
        this.miniProgramType = miniProgramType;
    }

    /** Asks WeChat to open the mini program; false when WeChat did not take the request. */
    public boolean launch(String miniProgramId) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APP_ID);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = miniProgramId;
        req.miniprogramType = miniProgramType;
        return api.sendReq(req);
    }
}
