/*
 * Tests the home tab against the server's home list: banner pages come from items with
 * show_location "0", and the six icon slots from items with "1". Each icon keeps its FuncBean as
 * its view tag, which the helpers read to compare, find and tap icons. Taps are judged by the next
 * started activity. Reopening the tab after the server stops checks that the last list was cached
 * and shown again.
 */
package com.melvenia.gk.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooper.idleUntil;
import static testsupport.Views.lastToast;
import static testsupport.Views.withText;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.melvenia.gk.R;
import com.melvenia.gk.bean.FuncBean;
import com.melvenia.gk.check.activity.CheckResultActivity;
import com.melvenia.gk.check.activity.ManualCheckActivity;
import com.melvenia.gk.check.bean.CheckRecordBean;
import com.melvenia.gk.common.activity.H5Activity;
import com.melvenia.gk.main.activity.SecondQuoteActivity;
import com.melvenia.gk.view.Banner.ConvenientBanner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.net.URLConnection;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import backend.Store;
import testsupport.BackendRule;
import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    /**
     * The six icon slots in display order; shownIcons and storedItems compare their lists in this
     * order.
     */
    private static final int[] ICONS = {R.id.sdv_img_one, R.id.sdv_img_two, R.id.sdv_img_three,
            R.id.sdv_img_four, R.id.sdv_img_five, R.id.sdv_img_six};

    @Rule
    public final BackendRule backend = new BackendRule();

    @Rule
    public final Screens screens = new Screens();
    private FragmentActivity host;

    private void openTab() {
        host = screens.openTab(R.id.ll_home_page).requireActivity();
    }

    /**
     * Loading counts as done only when the loading overlay is gone and the last slot carries its
     * tag, so all six slots are filled.
     */
    private void openTabWithIcons() {
        openTab();
        idleUntil(() -> host.findViewById(R.id.fr_loading).getVisibility() == View.GONE && host.findViewById(R.id.sdv_img_six).getTag() != null);
    }

    /** "show_location: title imgUrl" of the icons shown, or of the server's home items. */
    private List<String> shownIcons() {
        List<String> shown = new ArrayList<>();
        for (int id : ICONS) {
            FuncBean icon = (FuncBean) host.findViewById(id).getTag();
            shown.add(icon.getShow_location() + ": " + icon.getTitle() + " " + icon.getImgUrl());
        }
        return shown;
    }

    private List<String> storedItems(String showLocation) {
        List<String> stored = new ArrayList<>();
        synchronized (backend.server.store) {
            for (Store.HomeItem item : backend.server.store.homeItems) {
                // The stored picture goes through backend.server.hosted, so the entry has the same
                // form as the URL on the shown icon.
                if (item.show_location.equals(showLocation)) stored.add(item.show_location + ": " + item.title + " " + backend.server.hosted(item.imgUrl));
            }
        }
        return stored;
    }

    /**
     * Clicks every slot whose tag has this title, then drains the looper and returns the started
     * intent, or null if nothing started.
     */
    private Intent tapIcon(String title) {
        for (int id : ICONS) {
            View icon = host.findViewById(id);
            if (((FuncBean) icon.getTag()).getTitle().equals(title)) icon.performClick();
        }
        // ButterKnife's debouncing lets the next click through once the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(host).getNextStartedActivity();
    }

    private static void assertScreen(Class<? extends Activity> screen, Intent started) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    @Test
    public void bannerAndIconsShowTheServersHomeList() {
        openTabWithIcons();
        // The banner's first child is its ViewPager, with one page per "0" item; after 4 s of
        // looper time it has turned once on its own, to index 1.
        ConvenientBanner banner = host.findViewById(R.id.cb_banner);
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(storedItems("0").size(), pages.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, pages.getCurrentItem());

        assertEquals(storedItems("1"), shownIcons());
        assertEquals(View.GONE, host.findViewById(R.id.rl_empty).getVisibility());
    }

    @Test
    public void quoteAndManualCheckIconsOpenTheirScreens() {
        openTabWithIcons();
        assertScreen(SecondQuoteActivity.class, tapIcon("回收报价"));
        assertScreen(ManualCheckActivity.class, tapIcon("手动验机"));
    }

    @Test
    public void iconPicturesFromTheServerArePngsOfTheirItemsInColoursOfTheirOwn() throws Exception {
        // Opens the first two icons' URLs on the test server and reads them as PNGs; different
        // pixels at (20, 40) show that each item has its own picture.
        openTabWithIcons();
        BufferedImage[] pictures = new BufferedImage[2];
        for (int i = 0; i < pictures.length; i++) {
            URLConnection picture = new URL(((FuncBean) host.findViewById(ICONS[i]).getTag()).getImgUrl()).openConnection();
            assertEquals("image/png", picture.getContentType());
            pictures[i] = ImageIO.read(picture.getInputStream());
        }
        assertNotEquals(pictures[0].getRGB(20, 40), pictures[1].getRGB(20, 40));
    }

    @Test
    public void webPageIconOpensItsPage() {
        openTabWithIcons();
        Intent page = tapIcon("查询帮助");
        assertScreen(H5Activity.class, page);
        // The page URL is the server's base URL followed by the page's path.
        assertEquals(backend.server.url() + "/h5/query_help.html", page.getStringExtra("url"));
    }

    @Test
    public void wholesaleMiniProgramAskedForWithoutWeChatSaysItIsNotInstalled() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[] {new Signature("00")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        // Tapping the item opens a confirm dialog, and confirming it shows the uninstall_wechat
        // toast.
        openTabWithIcons();

        tapIcon("二手批发");
        // a package of that name without WeChat's signature: Umeng's check finds it, the WeChat SDK does not
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), host.getString(R.string.ok)).performClick();
        assertEquals(host.getString(R.string.uninstall_wechat), lastToast());
    }

    @Test
    public void imeiSearchOpensTheStoredReport() {
        // Two reports are saved; the second one's id is the one the search must open.
        Store.User owner;
        synchronized (backend.server.store) {
            owner = backend.server.store.addUser(false);
        }
        backend.saveReport(owner, "860000000000001");
        Store.CheckRecord report = backend.saveReport(owner, "860000000000002");
        openTab();

        // The search dialog sends the IMEI to the server, and the answer is awaited by polling for
        // the started screen.
        host.findViewById(R.id.iv_search).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_imei)).setText("860000000000002");
        dialog.findViewById(R.id.btn_query).performClick();
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(host).getNextStartedActivity()) != null);
        assertScreen(CheckResultActivity.class, started[0]);
        assertEquals(report.id, started[0].<CheckRecordBean>getParcelableExtra("check_record").getId());
    }

    @Test
    public void restartWithTheServerStoppedShowsTheCachedIcons() {
        openTabWithIcons();
        List<String> icons = shownIcons();
        // With the server stopped, the next load fails on the network, so the icons and banner can
        // only come from what the first load stored.
        backend.server.stop();

        openTab();
        idleUntil(() -> host.findViewById(R.id.fr_loading).getVisibility() == View.GONE);
        assertEquals(icons, shownIcons());
        assertEquals(View.VISIBLE, host.findViewById(R.id.cb_banner).getVisibility());
    }
}
