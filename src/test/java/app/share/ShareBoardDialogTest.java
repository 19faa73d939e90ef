/*
 * Robolectric tests that call AppUtils.shareWebPage, take the ShareBoardDialog it adds to the
 * activity and tap its first list item. With a WeChat package installed in the shadow package
 * manager, the share reaches ShareAction with the WEIXIN platform and a thumbnail from
 * buildJpgResizeUrl at 150. A success toast appears and the board is removed. Without that package
 * a toast is shown and ShareAction.lastShared stays null.
 */
package app.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Views.click;
import static testsupport.Views.lastToast;

import android.content.pm.PackageInfo;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melvenia.gk.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.media.AppUtils;
import testsupport.Screens;

/** The share board as AppUtils.shareWebPage shows it: a web page with a picture, to WeChat or Moments. */
@RunWith(RobolectricTestRunner.class)
public class ShareBoardDialogTest {
    /**
     * Reused to derive the expected thumbnail URL rather than writing that URL out.
     */
    private static final String PICTURE = "http://img.example/p/1.png";

    @Rule
    public final Screens screens = new Screens();

    /** Shows the board for a page with the picture and taps its first item (WeChat). */
    private ShareBoardDialog shareToWeChat(FragmentActivity activity) {
        AppUtils.shareWebPage(activity, PICTURE, "内容", "标题", "https://page.example/a", "https://page.example/logo.png");
        shadowOf(Looper.getMainLooper()).idle();
        // The board is the only fragment the activity holds, so it is first in the list.
        ShareBoardDialog board = (ShareBoardDialog) activity.getSupportFragmentManager().getFragments().get(0);
        RecyclerView items = board.getView().findViewById(R.id.rcy_view);
        // Exactly two targets are offered, and the tap goes to the one at position 0.
        assertEquals(2, items.getAdapter().getItemCount());
        click(items.findViewHolderForAdapterPosition(0).itemView);
        return board;
    }

    @Test
    public void pageWithAPictureSharedToWeChatReachesTheShareWithThePictureAsItsThumbnail() {
        FragmentActivity activity = screens.show(FragmentActivity.class, null);
        PackageInfo wechat = new PackageInfo();
        // Only the package name is needed for the board to find WeChat installed.
        wechat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(wechat);
        // lastShared is static, so it is cleared before each share to keep an earlier test's value
        // from passing the check.
        ShareAction.lastShared = null;

        ShareBoardDialog board = shareToWeChat(activity);
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.lastShared.platform);
        assertEquals(AppUtils.buildJpgResizeUrl(PICTURE, 150), ((UMWeb) ShareAction.lastShared.media).thumb.source);
        assertEquals(activity.getString(R.string.share_success), lastToast());
        assertFalse(board.isAdded());
    }

    @Test
    public void withoutWeChatTheBoardSaysSoAndSharesNothing() {
        FragmentActivity activity = screens.show(FragmentActivity.class, null);
        ShareAction.lastShared = null;

        shareToWeChat(activity);
        assertNull(ShareAction.lastShared);
        assertEquals("未安装微信", lastToast());
    }
}
