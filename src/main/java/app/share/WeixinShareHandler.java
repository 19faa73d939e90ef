/*
 * Sends WeixinShareContent through the Umeng share SDK to SHARE_MEDIA.WEIXIN. share returns
 * silently for content of another class or content that fails isValid, so neither a toast nor the
 * callback fires in those cases. Otherwise the content type selects text, image or web-page
 * sharing, and the inherited umListener reports the outcome.
 */
package app.share;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class WeixinShareHandler extends ShareHandler {
    public String tag = WeixinShareHandler.class.getSimpleName();

    /**
     * umListener reads these two fields when the share result comes back, so they are set here
     * before any share runs.
     */
    public WeixinShareHandler(Context context, ShareCallback callback) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void share(ShareContent content) {
        if (!(content instanceof WeixinShareContent)) {
            return;
        }
        WeixinShareContent weixinContent = (WeixinShareContent) content;
        if (!weixinContent.isValid()) {
            return;
        }
        shareWeixinContent(weixinContent);
    }

    /**
     * content.context must be an Activity, because each branch casts it for ShareAction. A type
     * matching no branch sends nothing.
     */
    private void shareWeixinContent(WeixinShareContent content) {
        if (content.contentType == WeixinShareContent.WeixinContentType.TEXT) {
            new ShareAction((Activity) content.context).setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(umListener)
                    .withText(content.text.toString())
                    .share();
        } else if (content.contentType == WeixinShareContent.WeixinContentType.IMG) {
            new ShareAction((Activity) content.context).setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(umListener)
                    .withMedia(content.buildImage())
                    .share();
        } else if (content.contentType == WeixinShareContent.WeixinContentType.WEBPAGE) {
            // The toString calls on url and text rely on isValid having checked both for a web
            // page.
            UMWeb web = new UMWeb(content.url.toString());
            // An empty title falls back to the text, which is non-empty for a valid webpage. title
            // itself may be null.
            web.setTitle(TextUtils.isEmpty(content.title) ? content.text.toString() : content.title.toString());//标题
            web.setThumb(content.buildImage());  //缩略图
            web.setDescription(content.text.toString());//描述

            new ShareAction((Activity) content.context).setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(umListener)
                    .withMedia(web)
                    .share();
        }
    }
}
