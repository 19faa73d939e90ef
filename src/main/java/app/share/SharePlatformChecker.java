/*
 * Singleton, created on first use, that asks the Umeng share API whether the app behind a
 * SharePlatform is installed.
 */
package app.share;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 检测是否安装应用
 */
public class SharePlatformChecker {
    public static SharePlatformChecker instance;

    public static SharePlatformChecker getInstance() {
        if (instance == null) {
            instance = new SharePlatformChecker();
        }
        return instance;
    }

    /**
     * The platform is first mapped through ShareConfig.toUMPlatform. The context must be an
     * Activity, because it is cast for isInstall.
     */
    public boolean isInstalled(Context context, SharePlatform sharePlatform) {
        SHARE_MEDIA umPlatform = ShareConfig.toUMPlatform(sharePlatform);
        UMShareAPI shareAPI = UMShareAPI.get(context);
        return shareAPI.isInstall((Activity) context, umPlatform);
    }
}
