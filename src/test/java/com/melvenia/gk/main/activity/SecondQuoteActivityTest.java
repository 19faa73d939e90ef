/*
 * Checks the quote screens reached from SecondQuoteActivity, all fed by the BackendRule server.
 * Every grid's tiles must match QuoteCatalog. A tile without a URL asks the server for a quote
 * picture, while a tile with one opens its watermark picture at once. A known location shows the
 * nearest store, the contact bar dials the configured number, and the metal price page picks up a
 * risen price and colours it. openQuotes starts the screen through SecondQuoteActivity.start, and
 * started() builds whatever intent was last started, so each screen runs with the extras its
 * opener put in.
 */
package com.melvenia.gk.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooper.idleUntil;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melvenia.gk.R;
import com.melvenia.gk.bean.ObjModeBean;
import com.melvenia.gk.bean.SecondQuoteBean;
import com.melvenia.gk.bean.SysParamBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.base.BaseRecyclerAdapter;
import app.image.ui.ImagePreviewAdapter;
import app.media.AppUtils;
import app.mvp.presenter.SysParamPresenter;
import app.presenter.QuoteCatalog;
import testsupport.BackendRule;

/** The quote screens, from SecondQuoteActivity as HomeFragment's 回收报价 icon starts it. */
@RunWith(RobolectricTestRunner.class)
public class SecondQuoteActivityTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the screen the way HomeFragment does and runs the intent it sent. */
    private <T extends Activity> ActivityController<T> started(Class<T> screen) {
        // Takes the intent the previous start call left on the application, so this must run right
        // after that call and once per intent.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        // Idling after setup runs the work posted while the screen was created.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** HomeFragment starts it from its activity. */
    private SecondQuoteActivity openQuotes() {
        // A bare set-up Activity is the context SecondQuoteActivity.start launches from.
        SecondQuoteActivity.start(Robolectric.buildActivity(Activity.class).setup().get());
        return started(SecondQuoteActivity.class).get();
    }

    private static View cell(RecyclerView list, int position) {
        // Only positions already laid out have a view holder; for others this throws on null.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @SuppressWarnings("unchecked")
    private static List<SecondQuoteBean> tiles(RecyclerView grid) {
        // Reads the adapter's data list, so the beans are compared rather than the bound views.
        return ((BaseRecyclerAdapter<SecondQuoteBean>) grid.getAdapter()).data;
    }

    @Test
    public void theGridsHoldTheCataloguesTiles() {
        SecondQuoteActivity activity = openQuotes();
        QuoteCatalog catalog = new QuoteCatalog();
        // Each row pairs a grid with the catalogue list it must show, in order.
        Object[][] grids = {
                {activity.srvAllCategory, catalog.getLuxuryQuotes()}, {activity.srvSecondPhone, catalog.getMobileQuotes()},
                {activity.srvSecondPad, catalog.getTabletQuotes()}, {activity.srvSecondPc, catalog.getLaptopQuotes()},
                {activity.srvNewMachineQuote, catalog.getDomesticPhoneQuotes()}, {activity.srvNewMachineWholesale, catalog.getComputerQuotes()},
                {activity.srvEpSecondPhone, catalog.getPhoneAccessoryQuotes()}, {activity.srvEpSecondPad, catalog.getPopularTabletQuotes()},
                {activity.srvOther, catalog.getMiscDeviceQuotes()}, {activity.srvDifficultModel, catalog.getPhoneBrandQuotesWithUrl()}};
        for (int g = 0; g < grids.length; g++) {
            List<SecondQuoteBean> shown = tiles((RecyclerView) grids[g][0]);
            List<SecondQuoteBean> expected = (List<SecondQuoteBean>) grids[g][1];
            // Counts must match first; then each tile is compared by URL index and icon at the
            // same position.
            assertEquals(expected.size(), shown.size());
            for (int i = 0; i < expected.size(); i++) {
                assertEquals(expected.get(i).getUrlIndex(), shown.get(i).getUrlIndex());
                assertEquals(expected.get(i).getIcon(), shown.get(i).getIcon());
            }
        }
        View phone = cell(activity.srvSecondPhone, 0);
        assertEquals("苹果有保", ((TextView) phone.findViewById(R.id.tv_title)).getText().toString());
        // getCreatedFromResId tells which mipmap the icon drawable was made from.
        assertEquals(R.mipmap.ico2_1, shadowOf(((ImageView) phone.findViewById(R.id.iv_icon)).getDrawable()).getCreatedFromResId());
        assertEquals(activity.getString(R.string.second_quote), activity.tvTitle.getText().toString());
    }

    @Test
    public void aTileWithNoUrlOpensTheViewerOnTheServersQuotePicture() {
        SecondQuoteActivity activity = openQuotes();
        cell(activity.srvSecondPhone, 0).performClick();
        // flyLayout is the viewer overlay; it only shows once the server's picture URL has come
        // back.
        idleUntil(() -> activity.flyLayout.getVisibility() == View.VISIBLE);
        assertEquals("1/1", activity.tvImgCount.getText().toString());
        // The viewer holds a single image, and its URL is on the test server.
        assertEquals(backend.server.url() + "/quotation/img/1.png", activity.photoAdapter.images.get(0));
        // the page shows the picture the server rendered: a title row and three prices
        showsServerPicture(activity, 4);

        activity.onBackPressed();
        // Back must close the viewer; a second of looper time lets anything it posted finish
        // before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, activity.flyLayout.getVisibility());

        // a 疑难机型 tile carries its URL: the viewer opens on the server's watermark picture at once
        cell(activity.srvDifficultModel, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.flyLayout.getVisibility());
        // Only the start is fixed; whatever follows dx= in the query is not checked.
        assertTrue(activity.photoAdapter.images.get(0).startsWith(backend.server.url() + "/quotation/watermark/109.png?dx="));
        showsServerPicture(activity, 3);
    }

    /** Waits until the viewer's page shows a picture of the server's: 480 px wide, 32 px a row. */
    private static void showsServerPicture(SecondQuoteActivity activity, int rows) {
        idleUntil(() -> {
            ImagePreviewAdapter.ImageHolder page = (ImagePreviewAdapter.ImageHolder) activity.vpPager.findViewHolderForAdapterPosition(0);
            // getSWidth and getSHeight give the decoded source size, so 480 by rows × 32 proves
            // the server's picture was loaded: 4 rows give 480 by 128, 3 rows 480 by 96.
            return page != null && page.imageView.getSWidth() == 480 && page.imageView.getSHeight() == rows * 32;
        });
    }

    @Test
    public void withALocationTheNearestStoreIsShownWithItsDistance() {
        // Location permissions are granted so the screen can read the last known location set
        // below.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        // 0.01° of longitude west of the 科技园 store at latitude 22.5405: 1.03 km
        here.setLatitude(22.5405);
        here.setLongitude(113.9437);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        SecondQuoteActivity activity = openQuotes();
        idleUntil(() -> activity.llStore.getVisibility() == View.VISIBLE);
        assertEquals("科技园门店", activity.tvStore.getText().toString());
        // About 1.03 km shows as "1.0Km": one decimal place and a Km suffix.
        assertEquals("1.0Km", activity.tvDistance.getText().toString());
        assertEquals("李经理", activity.tvName.getText().toString());
        assertEquals("13800000002", activity.tvMobile.getText().toString());
    }

    @Test
    public void theOrderBarKeepsTheRecycleParamWhenTheImagePrefixAnswersLast() {
        SecondQuoteActivity activity = openQuotes();
        // llBottom showing means the order bar's parameters have come back once.
        idleUntil(() -> activity.llBottom.getVisibility() == View.VISIBLE);
        // the image prefix parameter (a val and a des of its own) answers last
        boolean[] answered = {false};
        Map<String, String> params = new HashMap<>();
        params.put("code", "second_img_prefix");
        // A second request for the image prefix parameter, through a subclass that flags when its
        // reply has been handled, so that reply is the last one the activity sees.
        new SysParamPresenter(activity) {
            @Override
            public void onSysParamResult(ObjModeBean<SysParamBean> reply, String code) {
                // super keeps the activity's normal handling of the reply; the flag only records
                // that it ran.
                super.onSysParamResult(reply, code);
                answered[0] = true;
            }
        }.requestSysParamsSimple(AppUtils.addCommonParams(activity, params));
        idleUntil(() -> answered[0]);

        // The dial number must still come from the recycle parameter; the later prefix reply must
        // not have replaced it.
        activity.findViewById(R.id.ll_contact_cs).performClick();
        // lets butterknife's debouncing listener (one flag for the whole app) take clicks again
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());
    }

    @Test
    public void theMetalTileOpensThePricesAndARiseOnTheServerTurnsRed() {
        SecondQuoteActivity quotes = openQuotes();
        // The first tile of the all-category grid opens MetalQuoteActivity.
        cell(quotes.srvAllCategory, 0).performClick();
        ActivityController<MetalQuoteActivity> controller = started(MetalQuoteActivity.class);
        MetalQuoteActivity activity = controller.get();
        // Four rows must come from the server before any value is checked.
        idleUntil(() -> activity.quoteAdapter.getItemCount() == 4);
        assertEquals("黄金", text(cell(activity.srvQuote, 0), R.id.tv_goods_name));
        assertEquals("612.300", text(cell(activity.srvQuote, 0), R.id.tv_buyback_price));
        assertEquals("628.500", text(cell(activity.srvQuote, 0), R.id.tv_sell_price));
        assertEquals("白银", text(cell(activity.srvQuote, 1), R.id.tv_goods_name));

        synchronized (backend.server.store) {
            // Only the buyback price of 黄金 rises on the server; the sell price stays as it was.
            backend.server.store.setMetalPrice("黄金", "615.000", "628.500");
        }
        // Two seconds of looper time give the screen the chance to fetch the prices again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        idleUntil(() -> text(cell(activity.srvQuote, 0), R.id.tv_buyback_price).equals("615.000"));
        // The risen buyback price must take color_fa3932, while the unchanged sell price stays
        // white.
        assertEquals(ContextCompat.getColor(activity, R.color.color_fa3932), colour(cell(activity.srvQuote, 0), R.id.tv_buyback_price));
        assertEquals(ContextCompat.getColor(activity, R.color.white), colour(cell(activity.srvQuote, 0), R.id.tv_sell_price));
        controller.destroy();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int colour(View row, int id) {
        return ((TextView) row.findViewById(id)).getCurrentTextColor();
    }
}
