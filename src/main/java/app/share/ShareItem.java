/*
 * One cell of the share board: a handler and its content, with the icon and label chosen from the
 * content's platform.
 */
package app.share;

import com.melvenia.gk.R;

import java.util.ArrayList;
import java.util.List;

public class ShareItem {
    public int iconRes;
    public int labelRes;
    public ShareHandler handler;
    public ShareContent content;

    /**
     * Returns 0 for a null or unlisted platform.
     */
    public static int getIconRes(SharePlatform platform) {
        if (platform == SharePlatform.QQ) {
            return R.mipmap.img_share_qq;
        } else if (platform == SharePlatform.WEIXIN) {
            return R.mipmap.img_share_wx;
        } else if (platform == SharePlatform.CIRCLE) {
            return R.mipmap.img_share_circle;
        } else if (platform == SharePlatform.WEIBO) {
            return R.mipmap.img_share_wb;
        }
        return 0;
    }

    /**
     * Pairs handlers and contents by index, so handler i shares content i. The item count equals
     * the handler count, and contents must have at least that many entries or get throws. Icon and
     * label come from the content's platform, not the handler's.
     */
    public static List<ShareItem> buildItems(List<ShareHandler> handlers, List<ShareContent> contents) {
        List<ShareItem> items = new ArrayList<>();
        for (int i = 0; i < handlers.size(); i++) {
            ShareItem item = new ShareItem();
            item.handler = handlers.get(i);
            ShareContent content = contents.get(i);
            item.content = content;
            item.iconRes = ShareItem.getIconRes(content.platform);
            item.labelRes = ShareItem.getLabelRes(content.platform);
            items.add(item);
        }
        return items;
    }

    /**
     * Like getIconRes, gives 0 for a null or unlisted platform.
     */
    public static int getLabelRes(SharePlatform platform) {
        if (platform == SharePlatform.QQ) {
            return R.string.share_qq;
        } else if (platform == SharePlatform.WEIXIN) {
            return R.string.share_weixin;
        } else if (platform == SharePlatform.CIRCLE) {
            return R.string.share_circle;
        } else if (platform == SharePlatform.WEIBO) {
            return R.string.share_weibo;
        }
        return 0;
    }
}
