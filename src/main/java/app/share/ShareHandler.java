/*
 * Base class for platform handlers. Subclasses implement share and pass umListener to the share
 * SDK, which reports start, success, error or cancel. On success, error or cancel, the listener
 * shows a toast through the handler's context. If a callback is set, it also forwards the outcome,
 * with the SDK media mapped back to a SharePlatform.
 */
package app.share;

import android.content.Context;

import com.melvenia.gk.R;
import com.melvenia.gk.bean.ShareCircleEvent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.media.AppUtils;

import org.greenrobot.eventbus.EventBus;

public abstract class ShareHandler {
    public Context context;
    public ShareCallback callback;

    public abstract void share(ShareContent content);

    /**
     * Created once per handler instance. It reads context and callback only when it fires, so
     * subclass constructors must set both before any share runs.
     */
    public UMShareListener umListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            // Only a success on WEIXIN_CIRCLE posts a ShareCircleEvent on the default EventBus,
            // and it does so before the toast and the callback.
            if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                ShareCircleEvent event = new ShareCircleEvent();
                EventBus.getDefault().post(event);
            }
            AppUtils.showShortToastRes(context, R.string.share_success);
            if (callback != null) {
                callback.onShareSuccess(toSharePlatform(share_media));
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            AppUtils.showShortToastRes(context, R.string.share_failed);
            if (callback != null) {
                callback.onShareError(toSharePlatform(share_media), throwable);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            AppUtils.showShortToastRes(context, R.string.share_cancel);
            if (callback != null) {
                callback.onShareCancel(toSharePlatform(share_media));
            }
        }

        // Unlisted media give null, which is then passed to the callback as the platform.
        private SharePlatform toSharePlatform(SHARE_MEDIA umMedia) {
            if (umMedia == SHARE_MEDIA.QQ) {
                return SharePlatform.QQ;
            } else if (umMedia == SHARE_MEDIA.WEIXIN) {
                return SharePlatform.WEIXIN;
            } else if (umMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
                return SharePlatform.CIRCLE;
            } else if (umMedia == SHARE_MEDIA.SINA) {
                return SharePlatform.WEIBO;
            }
            return null;
        }
    };

}
