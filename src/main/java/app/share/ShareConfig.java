/*
 * Holds the context and the handler and content lists that ShareBoardDialog.Builder fills, and
 * maps app platforms to Umeng share media.
 */
package app.share;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

public class ShareConfig {
    public List<ShareHandler> handlers;
    public List<ShareContent> contents;

    public Context context;

    public ShareConfig(Context context) {
        this.context = context;
        handlers = new ArrayList<>();
        contents = new ArrayList<>();
    }

    /**
     * Inverse of the mapping in ShareHandler's listener; for example, WEIBO maps to SINA. A null
     * or unlisted platform gives null.
     */
    public static SHARE_MEDIA toUMPlatform(SharePlatform platform) {
        if (platform == SharePlatform.QQ) {
            return SHARE_MEDIA.QQ;
        } else if (platform == SharePlatform.WEIXIN) {
            return SHARE_MEDIA.WEIXIN;
        } else if (platform == SharePlatform.CIRCLE) {
            return SHARE_MEDIA.WEIXIN_CIRCLE;
        } else if (platform == SharePlatform.WEIBO) {
            return SHARE_MEDIA.SINA;
        }
        return null;
    }
}
