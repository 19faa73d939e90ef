/*
 * Renders a conversation-style list of RecordBean entries, picking a right, left, middle or empty
 * row layout from the trimmed reType code. Codes 1 and 2 are content rows that show either a
 * rounded image or link-enabled HTML text, and code 3 rows build a stack of article views by hand.
 * Each bound row also gets a time label that depends on the previous record in data. The shared
 * listener fields read their RecordBean or ArticleBean from the tapped view's tag, so the bind
 * methods set tags before attaching them. Long-pressing content opens an action sheet for copying
 * or sharing.
 */
package app.query.adapter;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melvenia.gk.R;
import com.melvenia.gk.bean.ArticleBean;
import com.melvenia.gk.bean.RecordBean;
import com.melvenia.gk.bean.TempUserInfoBean;
import com.melvenia.gk.bean.UserInfoBean;
import com.melvenia.gk.common.activity.H5Activity;
import com.melvenia.gk.query.activity.QueryActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import app.common.base.BaseRecyclerAdapter;
import app.common.base.ViewHolderHelper;
import app.media.AppUtils;
import app.media.BitmapHelper;
import app.media.DateUtils;
import app.media.DisplayUtil;
import app.media.ImageLoader;
import app.media.NoSelectTouchListener;
import app.ui.dialog.ActionSheet;

import java.util.ArrayList;
import java.util.List;

public class RecordAdapter extends BaseRecyclerAdapter<RecordBean> {

    /**
     * One touch listener instance is shared by every text row and is set alongside
     * LinkMovementMethod in bindContent.
     */
    public NoSelectTouchListener touchListener;
    public int cornerRadius;
    public int timePaddingTop;
    public int avatarSize;
    public int imageWidth;
    public int imageHeight;
    public QueryActivity activity;

    public RecordAdapter(QueryActivity activity, List<RecordBean> data) {
        super(activity, data);
        this.activity = activity;
        this.touchListener = new NoSelectTouchListener();
        // Sizes are converted from dp to pixels once per adapter, not on each bind; they serve as
        // the corner radius, the first row's time padding, the avatar decode size and the image
        // cell size passed to the loaders and the photo viewer.
        this.cornerRadius = DisplayUtil.getInstance().dpToPx(activity, 4);
        this.timePaddingTop = DisplayUtil.getInstance().dpToPx(activity, 17);
        this.avatarSize = DisplayUtil.getInstance().dpToPx(activity, 41);
        this.imageWidth = DisplayUtil.getInstance().dpToPx(activity, 87);
        this.imageHeight = DisplayUtil.getInstance().dpToPx(activity, 139);
    }

    /**
     * Maps the trimmed reType to a layout: for example a reType of " 2 " trims to "2" and gives
     * item_left, while a null item or any code other than 1, 2 or 3 gives item_empty, which
     * convert leaves unbound.
     */
    @Override
    public int getItemLayoutId(int position, RecordBean item) {
        if (item != null && AppUtils.trimSafe(item.getReType()).equals("1")) {
            return R.layout.item_right;
        } else if (item != null && AppUtils.trimSafe(item.getReType()).equals("2")) {
            return R.layout.item_left;
        } else if (item != null && AppUtils.trimSafe(item.getReType()).equals("3")) {
            return R.layout.item_middle;
        } else {
            return R.layout.item_empty;
        }
    }

    /**
     * Dispatch here mirrors getItemLayoutId, because each bind method looks up view ids from the
     * layout that was picked for the same code.
     */
    @Override
    public void convert(ViewHolderHelper helper, final RecordBean item, final int position) {

        if (item != null && (AppUtils.trimSafe(item.getReType()).equals("1") || AppUtils.trimSafe(item.getReType()).equals("2"))) {
            bindContent(helper, item);
        } else if (item != null && AppUtils.trimSafe(item.getReType()).equals("3")) {
            bindArticles(helper, item);
        }

        if (item != null && (AppUtils.trimSafe(item.getReType()).equals("1") || AppUtils.trimSafe(item.getReType()).equals("2") || AppUtils.trimSafe(item.getReType()).equals("3"))) {
            bindTime(helper, item, position);
        }
    }

    /**
     * Sets the formatted creation time and decides its padding and visibility from the position,
     * which is used as an index into data since the previous record is read with data.get(position
     * - 1).
     */
    private void bindTime(ViewHolderHelper helper, RecordBean item, int position) {
        helper.setText(R.id.tv_time, DateUtils.getInstance().formatRecordTime(AppUtils.trimSafe(item.getCreateTime())));
        // Only the first row gets top padding; the other branch resets it to zero so a recycled
        // view does not keep it. The first row's time is always shown, since the hiding test below
        // requires position != 0.
        if (position == 0) {
            helper.findCachedView(R.id.tv_time).setPadding(0, timePaddingTop, 0, 0);
        } else {
            helper.findCachedView(R.id.tv_time).setPadding(0, 0, 0, 0);
        }
        // the time is hidden when the record is close to the previous one
        if (position != 0 && DateUtils.getInstance().getTimeDiff(item.getCreateTime(), data.get(position - 1).getCreateTime()) < 2) {
            helper.findCachedView(R.id.tv_time).setVisibility(View.GONE);
        } else {
            helper.findCachedView(R.id.tv_time).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the article list by inflating views into the container on every bind rather than
     * using fixed child views, since the number of articles varies per record.
     */
    private void bindArticles(ViewHolderHelper helper, final RecordBean item) {
        final LinearLayout articleContainer = (LinearLayout) helper.findCachedView(R.id.ll_article_item);
        // Clearing first is required because the container may come from another record's row;
        // without it articles would pile up across binds.
        articleContainer.removeAllViews();
        if (item.getArticles() != null && item.getArticles().size() > 0) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.getInstance().dpToPx(activity, 150));
            // The first article gets a banner 150dp high whose image width is the screen width
            // minus 26dp; its image is tagged with the ArticleBean so articleClickListener can
            // open it, and only that image is clickable in this view.
            View view = LayoutInflater.from(activity).inflate(R.layout.item_article_first, null);
            SimpleDraweeView simpleDraweeView = view.findViewById(R.id.sdv_img);
            simpleDraweeView.setTag(item.getArticles().get(0));
            TextView textView = view.findViewById(R.id.tv_article_title);
            ImageLoader.loadRoundImage(simpleDraweeView, item.getArticles().get(0).getImgUrl(), DisplayUtil.getInstance().getScreenWidth(activity) - DisplayUtil.getInstance().dpToPx(activity, 26), DisplayUtil.getInstance().dpToPx(activity, 150), R.mipmap.loading5, DisplayUtil.getInstance().dpToPx(activity, 5));
            textView.setText(AppUtils.trimSafe(item.getArticles().get(0).getTitle()));
            simpleDraweeView.setOnClickListener(articleClickListener);
            articleContainer.addView(view, layoutParams);
            if (item.getArticles().size() > 1) {
                // Each later article uses the compact layout with a 55dp square image in a 75dp
                // row, and here the whole row view is tagged and clickable. With three articles,
                // index 0 becomes the banner and indices 1 and 2 become compact rows.
                for (int i = 1; i < item.getArticles().size(); i++) {
                    String title = AppUtils.trimSafe(item.getArticles().get(i).getTitle());
                    String url = AppUtils.trimSafe(item.getArticles().get(i).getUrl());
                    View v = LayoutInflater.from(activity).inflate(R.layout.item_article, null);
                    SimpleDraweeView img = v.findViewById(R.id.sdv_img);
                    TextView tvTitle = v.findViewById(R.id.tv_article_title);
                    ImageLoader.loadImage(img, item.getArticles().get(i).getImgUrl(), DisplayUtil.getInstance().dpToPx(activity, 55), DisplayUtil.getInstance().dpToPx(activity, 55));
                    tvTitle.setText(title);
                    v.setTag(item.getArticles().get(i));
                    v.setOnClickListener(articleClickListener);
                    articleContainer.addView(v, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.getInstance().dpToPx(activity, 75)));
                }
            }
        }
    }

    /**
     * Binds a content row: the header depends on the code, then the body is either an image or
     * text, toggled so only one of tv_content and sdv_img is visible.
     */
    private void bindContent(ViewHolderHelper helper, RecordBean item) {
        if (AppUtils.trimSafe(item.getReType()).equals("1")) {
            // The avatar falls back in order: the logged-in user's head image, then the temporary
            // user's, then the bundled placeholder set directly on the view.
            UserInfoBean user = AppUtils.findUser();
            if (user != null && TextUtils.isEmpty(user.getHead()) == false) {
                helper.loadRoundedCornersImage(R.id.sdv_header, AppUtils.trimSafe(user.getHead()), avatarSize, avatarSize, R.mipmap.ico_headportrait, cornerRadius);
            } else {
                TempUserInfoBean tempUserInfo = AppUtils.findTempUser();
                if (tempUserInfo != null && TextUtils.isEmpty(tempUserInfo.getHead()) == false) {
                    helper.loadRoundedCornersImage(R.id.sdv_header, AppUtils.trimSafe(tempUserInfo.getHead()), avatarSize, avatarSize, R.mipmap.ico_headportrait, cornerRadius);
                } else {
                    ((SimpleDraweeView) helper.findCachedView(R.id.sdv_header)).setImageResource(R.mipmap.ico_headportrait);
                }
            }
            helper.findCachedView(R.id.sdv_header).setOnClickListener(headerClickListener);
        } else if (AppUtils.trimSafe(item.getReType()).equals("2")) {
            // Left-side rows only get a click on the header icon, which opens the recommend code
            // in the activity; no avatar image is loaded for them.
            helper.findCachedView(R.id.iv_header).setOnClickListener(recommendClickListener);
        }
        // A non-empty trimmed image URL takes priority over text, even when reContent is also set.
        if (TextUtils.isEmpty(AppUtils.trimSafe(item.getReImgUrl())) == false) {
            helper.findCachedView(R.id.tv_content).setVisibility(View.GONE);
            helper.findCachedView(R.id.sdv_img).setVisibility(View.VISIBLE);
            helper.loadRoundedCornersImage(R.id.sdv_img, AppUtils.trimSafe(item.getReImgUrl()), imageWidth, imageHeight, R.mipmap.loading5, cornerRadius);
            // The record is stored in the tag because imageClickListener and
            // imageLongClickListener are shared by all rows and read the record back from the
            // clicked view.
            helper.findCachedView(R.id.sdv_img).setTag(item);
            helper.findCachedView(R.id.sdv_img).setOnClickListener(imageClickListener);
            helper.findCachedView(R.id.sdv_img).setOnLongClickListener(imageLongClickListener);
        } else {
            helper.findCachedView(R.id.tv_content).setVisibility(View.VISIBLE);
            helper.findCachedView(R.id.sdv_img).setVisibility(View.GONE);
            if (AppUtils.trimSafe(item.getReType()).equals("1")) {
                // Html.fromHtml collapses runs of whitespace, so each space is turned into &nbsp;
                // first to keep it. Newlines become &nbsp; too, so a line break in the text shows
                // as a space, not a new line.
                helper.setText(R.id.tv_content, AppUtils.buildWebLinkedText(activity, Html.fromHtml(AppUtils.trimSafe(item.getReContent()).replace(" ", "&nbsp;").replace("\n", "&nbsp;")).toString()));
            } else {
                // Left-side text goes through Html.fromHtml without the space conversion, so runs
                // of whitespace collapse; in both branches toString drops the HTML styling before
                // buildWebLinkedText adds links.
                helper.setText(R.id.tv_content, AppUtils.buildWebLinkedText(activity, Html.fromHtml(AppUtils.trimSafe(item.getReContent())).toString()));
            }
            ((TextView) helper.findCachedView(R.id.tv_content)).setHighlightColor(Color.TRANSPARENT);
            ((TextView) helper.findCachedView(R.id.tv_content)).setMovementMethod(LinkMovementMethod.getInstance());
            ((TextView) helper.findCachedView(R.id.tv_content)).setOnTouchListener(touchListener);
            helper.findCachedView(R.id.tv_content).setTag(item);
            // Text rows reuse the long-click listener of image rows, so both offer the same copy
            // and share items.
            helper.findCachedView(R.id.tv_content).setOnLongClickListener(imageLongClickListener);
        }
    }

    /**
     * Opens the photo viewer over every image in the list, starting at the tapped record's image;
     * only the tapped view is passed, for its on-screen rect.
     */
    public View.OnClickListener imageClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View imageView) {
            List<View> imgViews = new ArrayList<View>();
            imgViews.add(imageView);
            RecordBean recordBean = null;
            if (imageView.getTag() != null && imageView.getTag() instanceof RecordBean) {
                recordBean = (RecordBean) imageView.getTag();
            }
            if (recordBean == null) {
                return;
            }
            // If no record has an image, the viewer is not opened.
            List<String> list = collectImageUrls();
            if (list != null && list.size() != 0) {
                int index = findImageIndex(list, AppUtils.trimSafe(recordBean.getReImgUrl()));
                activity.showPhotoView(list, index, AppUtils.getGlobalRects(imgViews), 4, imageWidth, 0);
            }
        }
    };

    /**
     * Returns each non-empty image URL in data order, or null when data is null or empty; the
     * caller checks for both null and an empty list.
     */
    private List<String> collectImageUrls() {
        List<String> list = null;
        if (data != null && data.size() > 0) {
            list = new ArrayList<String>();
            for (RecordBean bean : data) {
                if (!TextUtils.isEmpty(bean.getReImgUrl())) {
                    list.add(bean.getReImgUrl());
                }
            }
        }
        return list;
    }

    /**
     * Finds the target's position by comparing trimmed entries, so an entry " a.jpg" still matches
     * "a.jpg". With list [a.jpg, b.jpg] and target b.jpg it returns 1; an empty target or a URL
     * not found gives 0, so the viewer starts at the first image.
     */
    private int findImageIndex(List<String> list, String targetUrl) {
        if (list == null || list.size() == 0 || TextUtils.isEmpty(targetUrl)) {
            return 0;
        }
        for (int i = 0; i < list.size(); i++) {
            if (AppUtils.trimSafe(list.get(i)).equals(targetUrl)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * A file: URI is decoded into a full bitmap plus a thumbnail bitmap, while a remote URL is
     * used directly with a resized JPEG URL as its thumbnail. With no image, image stays null and
     * is passed to shareContent together with the HTML-decoded text.
     */
    private void shareImage(RecordBean recordBean, SHARE_MEDIA shareMedia) {
        UMImage image = null;
        if (TextUtils.isEmpty(AppUtils.trimSafe(recordBean.getReImgUrl())) == false) {
            if (recordBean.getReImgUrl().startsWith("file:")) {
                Bitmap bitmap = BitmapHelper.getInstance().getBitmap(activity, Uri.parse(recordBean.getReImgUrl()));
                Bitmap thumb = BitmapHelper.getInstance().getThumbBitmap(activity, Uri.parse(recordBean.getReImgUrl()));
                final UMImage thumbImage = new UMImage(activity, thumb);
                image = new UMImage(activity, bitmap);
                image.setThumb(thumbImage);
            } else {
                image = new UMImage(activity, recordBean.getReImgUrl());
                UMImage thumb = new UMImage(activity, AppUtils.buildJpgResizeUrl(recordBean.getReImgUrl(), 80));
                image.setThumb(thumb);
            }
            // The same compression settings are applied for local and remote sources.
            image.compressStyle = UMImage.CompressStyle.QUALITY;
            image.compressFormat = Bitmap.CompressFormat.PNG;
        }

        String text = Html.fromHtml(AppUtils.trimSafe(recordBean.getReContent())).toString();
        AppUtils.shareContent(activity, shareMedia, text, image);
    }

    /**
     * With an image, shares it through the share SDK with empty text; with no image, sends the
     * record's HTML-decoded text as a plain-text ACTION_SEND intent aimed at a fixed component in
     * another app.
     */
    private void shareToQq(RecordBean recordBean) {
        if (TextUtils.isEmpty(AppUtils.trimSafe(recordBean.getReImgUrl())) == false) {
            UMImage image = null;
            if (recordBean.getReImgUrl().startsWith("file:")) {
                Bitmap bitmap = BitmapHelper.getInstance().getBitmap(activity, Uri.parse(recordBean.getReImgUrl()));
                Bitmap thumb = BitmapHelper.getInstance().getThumbBitmap(activity, Uri.parse(recordBean.getReImgUrl()));

                final UMImage thumbImage = new UMImage(activity, thumb);
                image = new UMImage(activity, bitmap);

                image.setThumb(thumbImage);
            } else {
                image = new UMImage(activity, recordBean.getReImgUrl());
                UMImage thumb = new UMImage(activity, AppUtils.buildJpgResizeUrl(recordBean.getReImgUrl(), 80));
                image.setThumb(thumb);
            }
            image.compressStyle = UMImage.CompressStyle.QUALITY;
            image.compressFormat = Bitmap.CompressFormat.PNG;

            String text = "";
            AppUtils.shareContent(activity, SHARE_MEDIA.QQ, text, image);
        } else {
            // plain text goes straight to the QQ app
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "纯文字分享");
            intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(AppUtils.trimSafe(recordBean.getReContent())).toString());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity"));
            AppUtils.startActivitySafely(activity, intent);
        }

    }

    /**
     * Opens an in-app web page for the ArticleBean in the tapped view's tag, passing trimmed title
     * and url extras; a view without such a tag does nothing.
     */
    public View.OnClickListener articleClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ArticleBean bean = null;
            if (v.getTag() != null && v.getTag() instanceof ArticleBean) {
                bean = (ArticleBean) v.getTag();
            }
            if (bean != null) {
                Intent intent = new Intent(activity, H5Activity.class);
                intent.putExtra("title", AppUtils.trimSafe(bean.getTitle()));
                intent.putExtra("url", AppUtils.trimSafe(bean.getUrl()));
                AppUtils.startActivitySafely(activity, intent);
            }
        }
    };

    /**
     * Both header listeners skip the call when the activity is null or finishing, so a tap during
     * teardown does nothing.
     */
    public View.OnClickListener headerClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!(activity == null || activity.isFinishing())) {
                activity.changeHeadPortrait();
            }
        }
    };
    public View.OnClickListener recommendClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!(activity == null || activity.isFinishing())) {
                activity.showRecommendCode();
            }
        }
    };

    /**
     * Builds an action sheet for the record in the view's tag. Returning true in every case
     * consumes the long press, so no click follows, even when the tag holds no record.
     */
    public View.OnLongClickListener imageLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {

            final RecordBean recordBean;
            if (v.getTag() != null && v.getTag() instanceof RecordBean) {
                recordBean = (RecordBean) v.getTag();
            } else {
                recordBean = null;
            }
            if (recordBean == null) {
                return true;
            }

            ActionSheet actionSheet = new ActionSheet(activity);
            // Copy is offered only when reContent is non-empty, so an image-only record shows just
            // the two share items.
            if (TextUtils.isEmpty(recordBean.getReContent()) == false) {
                actionSheet.addItem(activity.getString(R.string.copy), () -> {
                    try {
                        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        if (clip != null) {
                            // The clipboard receives the HTML-decoded text; any exception here
                            // shows the copy-failure toast instead of propagating.
                            clip.setText(Html.fromHtml(AppUtils.trimSafe(recordBean.getReContent())));
                            AppUtils.showShortToastRes(activity, R.string.copy_success);
                        }
                    } catch (Exception e) {
                        AppUtils.showShortToastRes(activity, R.string.copy_fail);
                    }
                });
            }

            // Both share items are always added and pass the same record with a different share
            // target; any exception inside shareImage shows one generic failure toast.
            actionSheet.addItem(activity.getString(R.string.share_to_wechat), () -> {
                try {
                    shareImage(recordBean, SHARE_MEDIA.WEIXIN);
                } catch (Exception e) {
                    AppUtils.showShortToastRes(activity, R.string.share_fail);
                }
            });

            actionSheet.addItem(activity.getString(R.string.share_to_wechat_circle), () -> {
                try {
                    shareImage(recordBean, SHARE_MEDIA.WEIXIN_CIRCLE);
                } catch (Exception e) {
                    AppUtils.showShortToastRes(activity, R.string.share_fail);
                }
            });

            actionSheet.show();
            return true;
        }
    };
}
