/*
 * Describes one share to the CIRCLE platform. create fills the fields, and isValid decides whether
 * CircleShareHandler will send the content.
 */
package app.share;

import android.content.Context;
import android.text.TextUtils;

public class CircleShareContent extends ShareContent {
    public CircleContentType contentType;
    public String tag = CircleShareContent.class.getSimpleName();

    /**
     * The constructor fixes platform to CIRCLE. ShareItem uses that platform to pick the icon and
     * label, and ShareBoardDialog uses it for the install check.
     */
    public CircleShareContent(Context context) {
        this.context = context;
        this.platform = SharePlatform.CIRCLE;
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
    public static CircleShareContent create(Context context, CircleContentType contentType, String title, String text, String url, ShareParams params) {
        CircleShareContent content = new CircleShareContent(context);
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
        } else if (contentType == CircleContentType.TEXT) {
            return !TextUtils.isEmpty(text);
        } else if (contentType == CircleContentType.IMG) {
            return hasImage();
        } else if (contentType == CircleContentType.WEBPAGE) {
            return !TextUtils.isEmpty(url) && hasImage() && !TextUtils.isEmpty(text);
        }
        return false;
    }

    public static enum CircleContentType {
        TEXT, IMG, WEBPAGE
    }
}
