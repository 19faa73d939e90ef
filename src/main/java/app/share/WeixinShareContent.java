/*
 * Describes one share to the WEIXIN platform. create fills the fields, and isValid decides whether
 * WeixinShareHandler will send the content. It mirrors CircleShareContent apart from the platform.
 */
package app.share;

import android.content.Context;
import android.text.TextUtils;

public class WeixinShareContent extends ShareContent {
    public WeixinContentType contentType;
    public String tag = WeixinShareContent.class.getSimpleName();

    /**
     * The constructor fixes platform to WEIXIN, which decides the item's icon and label and the
     * install check in ShareBoardDialog.
     */
    public WeixinShareContent(Context context) {
        this.context = context;
        this.platform = SharePlatform.WEIXIN;
    }

    /**
     * 构建微信分享参数
     *
     * @param contentType 分享内容类型
     * @param title       标题，网页分享的标题
     * @param text        分享内容，网页的分享描述，文字分享的文字
     * @param url         分享网页的url
     * @param params      分享图片参数配置
     */
    public static WeixinShareContent create(Context context, WeixinContentType contentType, String title, String text, String url, ShareParams params) {
        WeixinShareContent content = new WeixinShareContent(context);
        content.contentType = contentType;
        content.title = title;
        content.text = text;
        content.url = url;
        content.params = params;
        return content;
    }

    /**
     * A null type is invalid. TEXT needs non-empty text, and IMG needs any image source in params.
     * WEBPAGE needs url, an image and text. title is never required, and an unlisted type is
     * invalid.
     */
    @Override
    public boolean isValid() {
        if (contentType == null) {
            return false;
        } else if (contentType == WeixinContentType.TEXT) {
            return !TextUtils.isEmpty(text);
        } else if (contentType == WeixinContentType.IMG) {
            return hasImage();
        } else if (contentType == WeixinContentType.WEBPAGE) {
            return !TextUtils.isEmpty(url) && hasImage() && !TextUtils.isEmpty(text);
        }
        return false;
    }

    public static enum WeixinContentType {
        TEXT, IMG, WEBPAGE
    }
}
