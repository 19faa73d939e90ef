/*
 * Exercises QueryActivity, the chat where a user sends an IMEI or a barcode picture, taps menu
 * commands and receives replies from the server. open reaches it from the home tab's 智能查询 icon and
 * waits until its menus have loaded. Tests then act through the views a user would and read the
 * outcome two ways: as shownBubbles from the laid-out RecyclerView rows, or as rows from the
 * adapter's data. History is seeded with stored, directly into the LitePal database, before the
 * screen opens, and pictures through the Pictures MediaStore provider. Sheets are answered by
 * their items' text, and zoom runs the viewer's animations.
 */
package com.melvenia.gk.query.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooper.idleUntil;
import static testsupport.Views.click;
import static testsupport.Views.lastToast;
import static testsupport.Views.withText;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.melvenia.gk.R;
import com.melvenia.gk.bean.FuncBean;
import com.melvenia.gk.bean.RecordBean;
import com.melvenia.gk.common.activity.CropImageActivity;
import com.melvenia.gk.login.activity.LoginActivity;
import com.melvenia.gk.qrcode.activity.SelectPhotoActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.media.AppUtils;
import app.media.ImageLoader;
import app.media.DateUtils;
import app.media.PhotoZoom;
import backend.Store;
import testsupport.BackendRule;
import testsupport.CameraApp;
import testsupport.Pictures;
import testsupport.Screens;

/** The query chat, opened from the home tab's 智能查询 icon (jumpWay 1) as the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class QueryActivityTest {
    /** Type allocation code 86205005 is the seeded 小米10S; the last digit is the Luhn check digit. */
    private static final String IMEI = "862050051234567";
    /**
     * The reply to the valid IMEI as shown, with newlines. Stored rows hold the same text with
     * <br> breaks, which is why row comparisons use ANSWER with each newline replaced.
     */
    private static final String ANSWER = "IMEI:" + IMEI + "\nIMEI校验:通过\n品牌:Xiaomi\n型号:小米10S\n网络类型:5G全网通\n验机记录:1条";

    @Rule
    public final BackendRule backend = new BackendRule();

    @Rule
    public final Screens screens = new Screens();

    /** Taps the 智能查询 icon on the home tab and shows the screen it starts, once its menus are there. */
    private QueryActivity open() {
        FragmentActivity host = screens.openTab(R.id.ll_home_page).requireActivity();
        int[] icons = {R.id.sdv_img_one, R.id.sdv_img_two, R.id.sdv_img_three, R.id.sdv_img_four, R.id.sdv_img_five, R.id.sdv_img_six};
        // The icons get their FuncBean tags once the menus arrive. A tag on sdv_img_six is taken
        // to mean all six are set, because the loop below casts every tag.
        idleUntil(() -> host.findViewById(R.id.sdv_img_six).getTag() != null);
        for (int id : icons) {
            // The icon is found by its title rather than its position, so the order in which the
            // server sends the menus does not matter.
            if (((FuncBean) host.findViewById(id).getTag()).getTitle().equals("智能查询")) click(host.findViewById(id));
        }
        QueryActivity query = screens.show(QueryActivity.class, shadowOf(host).getNextStartedActivity());
        // llQuery turns visible once the screen's own menus have loaded, which tapMenu and the tab
        // labels need.
        idleUntil(() -> query.llQuery.getVisibility() == View.VISIBLE);
        return query;
    }

    /** Switches from the menu tabs to the keyboard and sends the text. */
    private static void send(QueryActivity query, String text) {
        // edtContent and btnSend belong to the keyboard side, so ivKey must be tapped before
        // typing.
        click(query.ivKey);
        query.edtContent.setText(text);
        click(query.btnSend);
    }

    /** The chat's bubbles as shown, top to bottom: "me: text" (the user's, beside the avatar) or "server: text". */
    private static List<String> shownBubbles(QueryActivity query) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < query.srvRecord.getChildCount(); i++) {
            // Only laid-out children are read, so bubbles scrolled off screen are missed. Picture
            // rows have no visible tv_content and are skipped, and the user's own rows are told
            // apart by having sdv_header.
            View row = query.srvRecord.getChildAt(i);
            TextView content = row.findViewById(R.id.tv_content);
            if (content != null && content.getVisibility() == View.VISIBLE) {
                shown.add((row.findViewById(R.id.sdv_header) != null ? "me: " : "server: ") + content.getText());
            }
        }
        return shown;
    }

    /** The texts of the chat's rows, oldest first. */
    private static List<String> rows(QueryActivity query) {
        List<String> rows = new ArrayList<>();
        // Reads the adapter's data rather than the views, so rows off screen count too; rows
        // holding only a picture have no content and are skipped.
        for (RecordBean row : query.recordAdapter.data) {
            if (row.getReContent() != null) rows.add(row.getReContent());
        }
        return rows;
    }

    /** A row of the chat's history, as the screen keeps them: "1" the user's, "2" a reply; a picture's URL or a text. */
    private static void stored(String reType, String content) {
        RecordBean row = new RecordBean();
        row.setReType(reType);
        // Content ending in .png is stored as a picture URL; anything else is stored as text.
        if (content.endsWith(".png")) row.setReImgUrl(content);
        else row.setReContent(content);
        row.setCreateTime(DateUtils.getInstance().getCurrentTime());
        // Saved with the current time into the database the screen reads its history from when it
        // opens, so stored must run before open.
        row.save();
    }

    /** Taps the tab, then its child menu of that name. */
    private static void tapMenu(QueryActivity query, int tab, String child) {
        click(query.findViewById(tab));
        assertEquals(View.VISIBLE, query.rlOperate.getVisibility());
        // The tab opens the rlOperate panel of child menus; the child is clicked through the
        // parent of its text view, which is the item that takes the click.
        click((View) withText(query.srvItem, child).getParent());
    }

    @Test
    public void typedImeiShowsTheUserBubbleThenTheServersAnswer() {
        // The report saved for this signed-in user is why the answer reads 验机记录:1条.
        backend.saveReport(backend.signIn(), IMEI);
        QueryActivity query = open();

        send(query, IMEI);
        idleUntil(() -> shownBubbles(query).size() == 3);
        // Three bubbles in order: the user's IMEI, the server's acknowledgement repeating it, then
        // the answer.
        assertEquals(Arrays.asList("me: " + IMEI, "server: 已提交以下数据，请等候几秒\n" + IMEI, "server: " + ANSWER), shownBubbles(query));
    }

    @Test
    public void invalidImeiShowsTheServersRefusal() {
        QueryActivity query = open();

        // Traced with the Luhn check: the check digit for 86205005123456 is 7, so the same IMEI
        // ending in 8 fails it.
        send(query, "862050051234568");
        // refused, then asked again by its queryCode (query/order), which gives the same refusal
        idleUntil(() -> "IMEI校验未通过：862050051234568，请核对后重新输入".equals(lastToast()));
        // No answer bubble follows the acknowledgement; the refusal appears only as a toast.
        assertEquals(Arrays.asList("me: 862050051234568", "server: 已提交以下数据，请等候几秒\n862050051234568"), shownBubbles(query));
    }

    @Test
    public void restartShowsTheStoredRowsAndPullingDownLoadsOlderOnes() {
        backend.saveReport(backend.signIn(), IMEI);
        List<String> earlier = new ArrayList<>();
        // Ten older replies are stored before the first opening; sending the IMEI then adds three
        // rows, making 13.
        for (int i = 1; i <= 10; i++) {
            stored("2", "旧消息" + i);
            earlier.add("旧消息" + i);
        }
        QueryActivity first = open();
        send(first, IMEI);
        idleUntil(() -> rows(first).size() == 13);
        first.finish();

        // Reopened, the screen loads only the newest ten rows: 旧消息4 to 旧消息10 (earlier.subList(3,
        // 10), seven rows), plus the three sent, which are stored with <br> breaks.
        QueryActivity again = open();
        List<String> sent = Arrays.asList(IMEI, "已提交以下数据，请等候几秒<br/>" + IMEI, ANSWER.replace("\n", "<br>"));
        List<String> newest = new ArrayList<>(earlier.subList(3, 10));
        newest.addAll(sent);
        assertEquals(newest, rows(again));

        again.srvRecord.scrollToPosition(0);
        // Waits until the list cannot scroll further up, since a pull-down only loads older rows
        // from the top.
        idleUntil(() -> !again.srvRecord.canScrollVertically(-1));
        // A drag of 100 dp straight down from y 10, sent as a down and an up event 100 ms apart;
        // density converts dp to the pixels the events use.
        float pull = again.getResources().getDisplayMetrics().density * 100;
        long now = SystemClock.uptimeMillis();
        again.srvRecord.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 10, 0));
        again.srvRecord.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 1, 10 + pull, 0));
        List<String> all = new ArrayList<>(earlier);
        all.addAll(sent);
        // After the pull all 13 rows are present, oldest first.
        assertEquals(all, rows(again));
    }

    @Test
    public void firstMenuNamesItsTabAndACommandChildAnswersInTheChat() {
        QueryActivity query = open();
        // The first tab is labelled with the first menu's name.
        assertEquals("IMEI查询", query.tvQueryDomestic.getText().toString());

        tapMenu(query, R.id.ll_query_domestic, "支持机型");
        // Choosing a child closes the rlOperate panel.
        assertEquals(View.GONE, query.rlOperate.getVisibility());
        idleUntil(() -> shownBubbles(query).size() == 1);
        // The reply lists the supported models, one per line.
        assertEquals("server: 支持查询的机型：\nXiaomi 小米10S\nHUAWEI HUAWEI P40 Pro\nvivo vivo X60\nOPPO OPPO Find X3", shownBubbles(query).get(0));
        // the tab's and the child's taps are counted
        idleUntil(() -> {
            synchronized (backend.server.store) {
                // Both counters must be exactly 1: the tab's id 1 and the child's id 11, each
                // counted once.
                return Integer.valueOf(1).equals(backend.server.store.categoryClicks.get("1"))
                        && Integer.valueOf(1).equals(backend.server.store.categoryClicks.get("11"));
            }
        });
    }

    @Test
    public void menuThatNeedsSignInOpensLoginWhenSignedOut() {
        QueryActivity query = open();

        // 佣金提现 under ll_query_apple needs a signed-in user; with none, the tap starts
        // LoginActivity.
        tapMenu(query, R.id.ll_query_apple, "佣金提现");
        assertEquals(LoginActivity.class.getName(), shadowOf(query).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hotlineTappedWithoutANetworkTakesItsProgressAway() {
        QueryActivity query = open();
        // The network is removed after open, so the menus have loaded but the hotline request
        // cannot go out.
        shadowOf(query.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

        tapMenu(query, R.id.ll_more, "客服热线");
        // llProgress must not stay shown once the request fails for want of a network.
        assertEquals(View.GONE, query.llProgress.getVisibility());
    }

    @Test
    public void miniProgramChildHandsItsAppIdToWeChat() throws Exception {
        // WeChat with the signature that the OpenSDK checks; the SDK hands the launch to WeChat's provider
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[] {new Signature((String) signature.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        RoboCursor launch = new RoboCursor();
        // The SDK queries this provider URI to launch a mini program; the RoboCursor records the
        // arguments of that query.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .setCursor(Uri.parse("content://com.tencent.mm.sdk.comm.provider/launchWXMiniprogram"), launch);
        QueryActivity query = open();

        tapMenu(query, R.id.ll_more, "回收小程序");
        // The second selection argument is the mini program id that the menu supplied.
        assertEquals("gh_gk_recycle", launch.selectionArgs[1]);
    }

    /** Grants the storage permissions and puts the pictures in the device's album. */
    private static void album(Bitmap... pictures) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Registers Pictures as the MediaStore provider, so the album screen lists exactly these
        // pictures.
        Pictures album = Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        for (Bitmap picture : pictures) album.add(picture);
    }

    /** Taps the sheet's item of that text. */
    private static void choose(String item) {
        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item));
    }

    /** Picks the album's newest picture in SelectPhotoActivity, started by the screen, and hands it back. */
    private String pickNewest(QueryActivity query) {
        // Answers the sheet that btnAdd or an avatar tap opened by choosing its album item.
        choose(query.getString(R.string.open_album));
        ShadowActivity.IntentForResult started = shadowOf(query).getNextStartedActivityForResult();
        SelectPhotoActivity photos = screens.show(SelectPhotoActivity.class, started.intent);
        GridView grid = photos.findViewById(R.id.gv_photos);
        // Position 0 is the newest picture; its path comes back under drr and is returned to the
        // caller.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        shadowOf(query).receiveResult(started.intent, shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());
        return shadowOf(photos).getResultIntent().getStringExtra("drr");
    }

    /** A white label with the text as a Code 128 barcode, as IMEI labels carry it. */
    private static Bitmap barcode(String text) throws Exception {
        // The bitmap is sized from the matrix, which can be wider than 400 if the code needs more
        // columns; each module becomes one black or white pixel.
        BitMatrix bars = new Code128Writer().encode(text, BarcodeFormat.CODE_128, 400, 120);
        Bitmap label = Bitmap.createBitmap(bars.getWidth(), bars.getHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < bars.getHeight(); y++) {
            for (int x = 0; x < bars.getWidth(); x++) label.setPixel(x, y, bars.get(x, y) ? Color.BLACK : Color.WHITE);
        }
        return label;
    }

    @Test
    public void albumPictureOfAnImeiBarcodeShowsTheImageThenTheImeiQuerysAnswer() throws Exception {
        backend.saveReport(backend.signIn(), IMEI);
        // The album holds a single picture: the IMEI as a Code 128 label.
        album(barcode(IMEI));
        QueryActivity query = open();

        click(query.ivKey);
        // btnAdd is on the keyboard side, so ivKey is tapped first; btnAdd opens the sheet for
        // choosing a picture.
        click(query.btnAdd);
        String picture = pickNewest(query);
        // Three rows: the picture with the scanning notice, the acknowledgement with the decoded
        // IMEI, then the answer.
        idleUntil(() -> rows(query).size() == 3);
        assertEquals(picture, query.recordAdapter.data.get(0).getReImgUrl());
        assertEquals(Arrays.asList(query.getString(R.string.scaning_qr), "已提交以下数据，请等候几秒<br/>" + IMEI, ANSWER.replace("\n", "<br>")), rows(query));
    }

    @Test
    public void cameraPhotoOfAnImeiBarcodeIsQueriedAsWell() throws Exception {
        backend.saveReport(backend.signIn(), IMEI);
        // Camera and storage permissions are granted, so the capture starts without a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        QueryActivity query = open();

        click(query.ivKey);
        click(query.btnAdd);
        choose(query.getString(R.string.camera));
        ShadowActivity.IntentForResult capture = shadowOf(query).getNextStartedActivityForResult();
        CameraApp.takePhoto(capture.intent, barcode(IMEI));
        // The result carries no data intent, so the screen must find the photo that takePhoto
        // produced for the capture intent by itself.
        shadowOf(query).receiveResult(capture.intent, Activity.RESULT_OK, null);
        idleUntil(() -> rows(query).size() == 3);
        assertEquals(ANSWER.replace("\n", "<br>"), rows(query).get(2));
    }

    @Test
    public void albumPictureWithoutACodeGetsTheNoContentReply() throws Exception {
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        // A plain white picture carries no code to decode.
        album(blank);
        QueryActivity query = open();

        click(query.ivKey);
        click(query.btnAdd);
        pickNewest(query);
        idleUntil(() -> rows(query).size() == 2);
        // Only two rows, the scanning notice and the scan_no_content reply; no query follows.
        assertEquals(Arrays.asList(query.getString(R.string.scaning_qr), query.getString(R.string.scan_no_content)), rows(query));
    }

    /** The view of that id in the chat's first row that shows it. */
    private static View inChat(QueryActivity query, int id) {
        for (int i = 0; i < query.srvRecord.getChildCount(); i++) {
            // Returns the first laid-out row whose view with that id is visible, or null, on which
            // the caller's click then fails.
            View view = query.srvRecord.getChildAt(i).findViewById(id);
            if (view != null && view.getVisibility() == View.VISIBLE) return view;
        }
        return null;
    }

    /** Runs the viewer's zoom in or out (PhotoZoom.DURATION). */
    private static void zoom() {
        // Advances the main looper's clock by the animation's length, so the zoom has finished
        // before the test checks the views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PhotoZoom.DURATION));
    }

    @Test
    public void tappedReplyPictureOpensTheViewerAndBackClosesIt() {
        // A reply row whose content ends in .png, so it is stored and shown as a picture from the
        // server.
        stored("2", backend.server.url() + "/quotation/img/1.png");
        QueryActivity query = open();

        click(inChat(query, R.id.sdv_img));
        zoom();
        assertEquals(View.VISIBLE, query.flyLayout.getVisibility());
        // With a single picture in the chat, the viewer's counter reads 1/1.
        assertEquals("1/1", query.tvImgCount.getText().toString());

        // Back closes the viewer first and leaves the screen open.
        query.onBackPressed();
        zoom();
        assertEquals(View.GONE, query.flyLayout.getVisibility());
        assertFalse(query.isFinishing());
    }

    @Test
    public void pictureInTheViewerIsSavedAndSharedToWeChatFromItsLongPressSheet() {
        String picture = backend.server.url() + "/quotation/img/1.png";
        stored("2", picture);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        QueryActivity query = open();
        click(inChat(query, R.id.sdv_img));
        zoom();
        // The sheet needs the picture in Fresco's disk cache, where showing it in the chat puts it on a phone. Here
        // Fresco's decoder fails (Robolectric's BitmapFactory ignores inBitmap) and cancels that fetch, so fetch it.
        // Fresco writes its disk cache in the background after the fetch reports, so wait for the file itself.
        Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(picture), null);
        idleUntil(() -> ImageLoader.decodeBitmap(picture) != null);
        // The first page's iv_image is the view whose long press opens the save and share sheet.
        View shown = query.vpPager.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_image);

        shown.performLongClick();
        choose(query.getString(R.string.save_to_device));
        idleUntil(() -> "图片已成功保存到相册".equals(lastToast()));
        // Saving writes exactly one file into the camera directory and then toasts success.
        assertEquals(1, new File(AppUtils.getCameraDir(query)).list().length);

        shown.performLongClick();
        choose(query.getString(R.string.share_to_wechat));
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.lastShared.platform);
        // The share goes to WEIXIN with the picture's own URL as the image source.
        assertEquals(picture, ((UMImage) ShareAction.lastShared.media).source);
    }

    @Test
    public void longPressedBubbleCopiesItsTextAndSharesItToMoments() {
        // Stored with a <br> break, as the screen stores replies.
        stored("2", "IMEI:" + IMEI + "<br>品牌:Xiaomi");
        QueryActivity query = open();
        View bubble = inChat(query, R.id.tv_content);

        bubble.performLongClick();
        choose(query.getString(R.string.copy));
        ClipboardManager clipboard = (ClipboardManager) query.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying turns <br> into a newline and toasts copy_success.
        assertEquals("IMEI:" + IMEI + "\n品牌:Xiaomi", clipboard.getText().toString());
        assertEquals(query.getString(R.string.copy_success), lastToast());

        bubble.performLongClick();
        choose(query.getString(R.string.share_to_wechat_circle));
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, ShareAction.lastShared.platform);
        // Sharing to moments sends the same newline text that was copied.
        assertEquals(clipboard.getText().toString(), ShareAction.lastShared.text);
    }

    @Test
    public void ownAvatarChangedToACroppedAlbumPictureIsStoredOnTheServer() throws Exception {
        Store.User user = backend.signIn("13800138000");
        // A row stored with reType 1 is the user's own, so it shows sdv_header; the 1000x800 album
        // picture is what gets cropped.
        stored("1", IMEI);
        album(Bitmap.createBitmap(1000, 800, Bitmap.Config.ARGB_8888));
        QueryActivity query = open();

        click(inChat(query, R.id.sdv_header));
        pickNewest(query);
        ShadowActivity.IntentForResult crop = shadowOf(query).getNextStartedActivityForResult();
        CropImageActivity cropper = screens.show(CropImageActivity.class, crop.intent);
        // Idling lets CropImageActivity load the picture before ok_btn is pressed; its result then
        // goes back to the screen.
        shadowOf(Looper.getMainLooper()).idle();
        click(cropper.findViewById(R.id.ok_btn));
        shadowOf(query).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        idleUntil(() -> query.getString(R.string.change_head_success).equals(lastToast()));
        synchronized (backend.server.store) {
            // The first stored object's key is taken as the upload; the user's head on the server
            // must point at it under /img-gk/.
            String key = backend.server.store.objects.keySet().iterator().next();
            assertEquals(backend.server.url() + "/img-gk/" + key, user.head);
        }
        // The stored user on the phone gets the same head URL.
        assertEquals(user.head, AppUtils.findUser().getHead());
    }

    @Test
    public void tappedRobotAvatarRepliesWithTheUsersReferralLink() {
        Store.User user = backend.signIn("13800138000");
        stored("2", "旧消息");
        QueryActivity query = open();

        // Reply rows show the robot's iv_header; tapping it adds a second row with a referral link
        // whose referee_code is the user's id.
        click(inChat(query, R.id.iv_header));
        idleUntil(() -> rows(query).size() == 2);
        // \w+ accepts any feature id in the link's path.
        assertTrue(rows(query).get(1), rows(query).get(1).matches(
                "您的专属推荐链接：https://linkedme.cc/h5/feature/\\w+\\?referee_code=" + user.userId + "<br>好友通过链接注册后即成为您推荐的用户"));
    }

    @Test
    public void backControlClosesTheScreen() {
        QueryActivity query = open();

        // ll_back finishes the screen.
        click(query.findViewById(R.id.ll_back));
        assertTrue(query.isFinishing());
    }
}
