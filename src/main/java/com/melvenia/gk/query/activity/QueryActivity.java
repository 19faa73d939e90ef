/*
 * Drives a chat-style query screen in which typed text, QR scans, photos read by OCR and server
 * pushes all become RecordBean rows in recordAdapter.data, with a type "100" loading placeholder
 * kept as the last row. Text is first matched against the cached command codes; otherwise it is
 * split into IMEIs, which submitBatchQueries sends one by one from a worker thread, each tracked
 * in pendingQueries under a UUID so that a failure reported with that key can be retried once
 * through retryQuery. Menus and command codes are loaded from preferences first and then refreshed
 * from the server. The menus fill up to three bottom tabs and a floating child-menu list, whose
 * position is computed from screenWidth, leftWidth and itemWidth. Child-menu clicks dispatch on
 * jumpWay, and an instructionCode set by a menu or command stays attached to later queries.
 * Camera, album, crop and permission results share the same request codes, and a cropped head
 * image is uploaded and then sent on to SignPresenter.
 */
package com.melvenia.gk.query.activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.GeneralParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.WordSimple;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melvenia.gk.R;
import com.melvenia.gk.bean.ChangeHeadEvent;
import com.melvenia.gk.bean.CommandBean;
import com.melvenia.gk.bean.MenuBean;
import com.melvenia.gk.bean.ObjModeBean;
import com.melvenia.gk.bean.PushMsgBean;
import com.melvenia.gk.bean.QueryBean;
import com.melvenia.gk.bean.QueryResultBean;
import com.melvenia.gk.bean.RechargeSuccessEvent;
import com.melvenia.gk.bean.RecordBean;
import com.melvenia.gk.bean.SignBean;
import com.melvenia.gk.bean.SysParamBean;
import com.melvenia.gk.bean.TabCategory;
import com.melvenia.gk.bean.UserInfoBean;
import com.melvenia.gk.check.activity.AllParamsActivity;
import com.melvenia.gk.check.activity.AutoCheckActivity;
import com.melvenia.gk.check.activity.CheckRecordActivity;
import com.melvenia.gk.check.bean.CheckRecordBean;
import com.melvenia.gk.check.bean.ModelBean;
import com.melvenia.gk.common.activity.BaseActivity;
import com.melvenia.gk.common.activity.CropImageActivity;
import com.melvenia.gk.common.activity.H5Activity;
import com.melvenia.gk.login.activity.LoginActivity;
import com.melvenia.gk.mine.activity.MineActivity;
import com.melvenia.gk.qrcode.activity.CaptureActivity;
import com.melvenia.gk.qrcode.activity.SelectPhotoActivity;
import com.melvenia.gk.view.RecyclerViewPager;
import com.melvenia.gk.withdraw.activity.WithdrawActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.microquation.linkedme.android.indexing.LMUniversalObject;
import com.microquation.linkedme.android.util.LinkProperties;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import app.check.callback.ModelInfoCallback;
import app.ui.DeviceInfoUtils;
import app.check.query.ModelInfoPresenter;
import app.image.ui.ImageShareAdapter;
import app.client.core.common.file.FileType;
import app.mvp.presenter.SysParamPresenter;
import app.data.request.ApiRequest;
import app.mvp.view.SysParamView;
import app.presenter.MenuPresenter;
import app.query.adapter.MenuAdapter;
import app.query.adapter.RecordAdapter;
import app.presenter2.CodePresenter;
import app.presenter2.SignPresenter;
import app.view2.CodeView;
import app.view2.SignView;
import app.client.core.external.wechat.MiniProgramLauncher;
import app.media.AppUtils;
import app.media.BitmapHelper;
import app.media.DateUtils;
import app.media.DialogHelper;
import app.media.DisplayUtil;
import app.client.core.util.FileUtils;
import app.media.ImageLoader;
import app.media.Logger;
import app.media.NetworkUtils;
import app.media.OssUploader;
import app.media.PhotoZoom;
import app.media.PrefsUtils;
import app.media.StatusBarUtils;
import app.ui.dialog.ActionSheet;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.Subscribe;

import org.litepal.crud.DataSupport;

/**
 * 查询操作主界面
 */
public class QueryActivity extends BaseActivity implements CodeView, ModelInfoCallback, SysParamView, SignView, SuperRecyclerView.LoadingListener {

    @BindView(R.id.srv_record)
    public SuperRecyclerView srvRecord;

    /**
     * Switches between the tab bar and the text input. Its image shows btn_open_keyboard while the
     * tabs are visible and btn_close_keyboard while the text input is visible.
     */
    @BindView(R.id.iv_key)
    public ImageView ivKey;

    @BindView(R.id.ll_query)
    public LinearLayout llQuery;

    @BindView(R.id.edt_content)
    public EditText edtContent;

    @BindView(R.id.btn_send)
    public Button btnSend;

    @BindView(R.id.cl_root)
    public ConstraintLayout clRoot; // 根布局，用于判断键盘的弹出

    @BindView(R.id.btn_add)
    public Button btnAdd;

    @BindView(R.id.ll_query_domestic)
    public LinearLayout llQueryDomestic;

    @BindView(R.id.ll_query_apple)
    public LinearLayout llQueryApple;

    @BindView(R.id.ll_more)
    public LinearLayout llMore;

    /**
     * Floating child-menu list. layoutItemList resets its width and margins each time a tab opens
     * it, which requires its layout params to be RelativeLayout.LayoutParams.
     */
    @BindView(R.id.srv_item)
    public SuperRecyclerView srvItem;

    /**
     * Overlay shown by showChildMenus while a child menu is open. A tap on it or a child-menu
     * click hides it again.
     */
    @BindView(R.id.rl_operate)
    public RelativeLayout rlOperate;

    @BindView(R.id.iv_arrow)
    public ImageView ivArrow;

    @BindView(R.id.sdv_query_domestic)
    public SimpleDraweeView sdvQueryDomestic;

    @BindView(R.id.tv_query_domestic)
    public TextView tvQueryDomestic;

    @BindView(R.id.sdv_query_apple)
    public SimpleDraweeView sdvQueryApple;

    @BindView(R.id.tv_query_apple)
    public TextView tvQueryApple;

    @BindView(R.id.sdv_more)
    public SimpleDraweeView sdvMore;

    @BindView(R.id.tv_more)
    public TextView tvMore;

    /**
     * Progress indicator shown while a menu command, a referral link or a hotline lookup is
     * pending. The result callbacks and requestFailureWithCode hide it.
     */
    @BindView(R.id.ll_progress)
    public LinearLayout llProgress;

    @BindView(R.id.view_bg)
    public View viewBg;

    // ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓ 图片预览 ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓
    @BindView(R.id.vp_pager)
    public RecyclerViewPager vpPager;

    @BindView(R.id.tv_img_count)
    public TextView tvImgCount;

    @BindView(R.id.fly_layout)
    public FrameLayout flyLayout;

    /**
     * Full-screen image preview built in initImagePager over vpPager, flyLayout, tvImgCount and
     * viewBg. onBackPressed treats a visible flyLayout as an open preview.
     */
    public PhotoZoom photoViewer;
    public ImageShareAdapter photoAdapter;

    public int screenWidth; // 屏幕宽度（像素）
    public int itemWidth; // tab item宽度（像素）
    public int tabOffset; // tab偏移量（像素）
    public int margin15; //15dp
    public int leftWidth; // 最左侧宽度（像素）

    public RecordAdapter recordAdapter;
    public MenuAdapter menuAdapter;
    /**
     * Shared CodePresenter. Whichever request method runs first creates it, the menu, command,
     * query and retry calls all reuse it, and onDestroy detaches it.
     */
    public CodePresenter presenter;

    /**
     * Written from the submitBatchQueries worker thread and read and removed in the result and
     * failure callbacks, which a ConcurrentHashMap allows without extra locking. Keys are random
     * UUIDs that are also sent as queryCode. Each value holds the IMEI and the instruction code in
     * force when the query was sent.
     */
    public ConcurrentHashMap<String, QueryBean> pendingQueries; // 查询条目保存map

    /**
     * Both lists start from the JSON cached in preferences and are cleared and refilled in place
     * by the server callbacks. menus stays null when nothing is cached and the menu request has
     * not yet returned.
     */
    public List<MenuBean> menus; // 所有的菜单
    public List<CommandBean> commands; // 指令码

    /**
     * Target URI of the last camera capture. openCamera sets it and onActivityResult reads it
     * back, and it is carried through the saved instance state.
     */
    public Uri photoUri;

    /**
     * Each constant serves both as a startActivityForResult request code and as a permission
     * request code, so onActivityResult and onRequestPermissionsResult dispatch on the same
     * values.
     */
    public final int REQUEST_SCAN = 1001, REQUEST_ALBUM = 1002, REQUEST_CAMERA = 1003, REQUEST_ALBUM_SAVE = 1004, REQUEST_HEAD_ALBUM = 1005, REQUEST_HEAD_CAMERA = 1006, REQUEST_CROP = 1007, REQUEST_SAVE_IMG = 1008;

    /**
     * The last significant height of srvRecord in pixels. It is 0 until the first pre-draw pass
     * records it, and after that only a change larger than 50 px updates it.
     */
    public int recordHeight = 0; // recordview的高度

    public OssUploader uploader;

    /**
     * Starts with the device's Build values and its RAM and ROM sizes. getModelInfoResult then
     * overwrites the type, name, network and brand, and openAutoCheck passes the record as the
     * "model" extra.
     */
    public CheckRecordBean checkRecord; // 要检测的机型
    /**
     * 悬浮tab item与屏幕底部距离
     */
    public int itemBottomMargin;
    /**
     * tab 下方的箭头距离底部的距离
     */
    public int arrowBottomMargin;

    /**
     * Only a matching command code or a jumpWay "0" menu sets this, and nothing here clears it. It
     * is therefore copied into every later batch query and retry until another code replaces it.
     */
    public String instructionCode = ""; // 指令码：针对某些单独服务的查询

    /**
     * Filled by the first successful ConsumerHotline lookup, so later hotline clicks open the page
     * without another request.
     */
    public String hotlineUrl = ""; // 客服热线链接

    /**
     * Kept across a permission request so that onRequestPermissionsResult can finish the save
     * started by requestSaveImg.
     */
    public Bitmap pendingBitmap; // 等待保存的Bitmap
    public String pendingSavePath; // 等待保存的保存路径

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // photoUri is restored first because a REQUEST_CAMERA result delivered to this recreated
        // instance reads it in onActivityResult.
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photo_uri");
        }

        setContentView(R.layout.activity_query);

        StatusBarUtils.setStatusBar(this);

        // Binding must come after setContentView and before initViews, which uses the bound views
        // right away.
        ButterKnife.bind(this);

        initViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera result carries no URI, so the target survives a process restart here.
        outState.putParcelable("photo_uri", photoUri);
    }

    /**
     * 初始化界面信息
     */
    private void initViews() {
        // Must come before requestMenus, whose loading-dialog flag depends on whether cached
        // menus were found.
        loadCachedMenus();

        initRecordList();

        bindListeners();

        initOcr();

        initImagePager();

        // The loading dialog is shown only when no cached menu was rendered. With a cache, the
        // screen stays usable while the request runs.
        requestMenus(menus == null || menus.size() == 0);

        // Fetches the command-code list; the menu itself is requested by requestMenus.
        requestCommandCodes();

        // 初始化图片上传util
        uploader = new OssUploader(this);
        // Upload results reach headChangeListener, which continues the head-image chain started by
        // changeHeadPortrait.
        uploader.setImageListener(headChangeListener);

        // The device's own values stay in use if the model-info request fails or the device is
        // offline.
        checkRecord = new CheckRecordBean();
        checkRecord.setPhoneName("");
        checkRecord.setNetwork("");
        checkRecord.setBrand(Build.BRAND);
        checkRecord.setPhoneType(Build.MODEL);
        checkRecord.setRam(DeviceInfoUtils.getRamSize());
        checkRecord.setRom(DeviceInfoUtils.getRomSize());

        // 获取当前机型信息
        requestModelInfo(checkRecord.getPhoneType());
    }

    /**
     * 从本地读取缓存的菜单数据
     */
    private void loadCachedMenus() {
        // 先取出本地保存的菜单信息，等待从服务器获取最新菜单
        String menuJson = PrefsUtils.getString(this, "all_menu");
        // A broken cache is ignored: the exception is swallowed, menus stays null, and the server
        // reply fills it later.
        if(!TextUtils.isEmpty(menuJson)){
            try{
                menus = new Gson().fromJson(menuJson, new TypeToken<List<MenuBean>>() {}.getType());
                if(menus != null && menus.size() > 0) {
                    // Rendering the cached menus here lets the tabs appear before the network
                    // reply arrives.
                    renderMenus(menus);
                }
            }catch(Exception e){
            }
        }

        // 读取保存的指令码
        String commandJson = PrefsUtils.getString(this, "command_code");
        if(!TextUtils.isEmpty(commandJson)){
            try{
                // commands stays null when the cache is missing or broken. handleScanResult then
                // skips command matching and treats all input as IMEIs.
                commands = new Gson().fromJson(commandJson, new TypeToken<List<CommandBean>>(){}.getType());
            }catch(Exception e){
            }
        }
    }

    /**
     * 渲染菜单数据
     */
    private void renderMenus(List<MenuBean> list) {
        if(list != null && list.size() > 0){
            // Sizes must be computed before initItemList, which reads itemWidth for the list's
            // minimum width.
            computeLayoutSizes();
            initItemList();

            // Every render resets the bar to tab mode, which hides any text input that was open,
            // and puts the open-keyboard icon back on ivKey.
            llQuery.setVisibility(View.VISIBLE); // 显示一级菜单
            edtContent.setVisibility(View.GONE);
            btnSend.setVisibility(View.GONE);
            btnAdd.setVisibility(View.GONE);

            ivKey.setImageResource(R.mipmap.btn_open_keyboard);

            // At most three top-level entries are shown. A list longer than three takes the
            // default branch, so only its first three entries appear. Each slot shows its icon
            // only when the trimmed icon URL is non-blank, and a per-slot drawable resource is
            // passed to ImageLoader.
            switch(list.size()){
                case 3:
                default:
                    llQueryDomestic.setVisibility(View.VISIBLE);
                    llQueryApple.setVisibility(View.VISIBLE);
                    llMore.setVisibility(View.VISIBLE);

                    if(!TextUtils.isEmpty(AppUtils.trimSafe(list.get(0).getIcon()))){
                        sdvQueryDomestic.setVisibility(View.VISIBLE);
                        ImageLoader.displayImage(sdvQueryDomestic, AppUtils.trimSafe(list.get(0).getIcon()), R.mipmap.ico_android);
                    }else{
                        sdvQueryDomestic.setVisibility(View.GONE);
                    }
                    tvQueryDomestic.setText(AppUtils.trimSafe(list.get(0).getName()));

                    if(!TextUtils.isEmpty(AppUtils.trimSafe(list.get(1).getIcon()))){
                        sdvQueryApple.setVisibility(View.VISIBLE);
                        ImageLoader.displayImage(sdvQueryApple, AppUtils.trimSafe(list.get(1).getIcon()), R.mipmap.ico_iphone);
                    }else{
                        sdvQueryApple.setVisibility(View.GONE);
                    }
                    tvQueryApple.setText(AppUtils.trimSafe(list.get(1).getName()));

                    if(!TextUtils.isEmpty(AppUtils.trimSafe(list.get(2).getIcon()))){
                        sdvMore.setVisibility(View.VISIBLE);
                        ImageLoader.displayImage(sdvMore, AppUtils.trimSafe(list.get(2).getIcon()), R.mipmap.ico_more);
                    }else{
                        sdvMore.setVisibility(View.GONE);
                    }
                    tvMore.setText(AppUtils.trimSafe(list.get(2).getName()));

                    break;
                case 2:
                    llQueryDomestic.setVisibility(View.VISIBLE);
                    llQueryApple.setVisibility(View.VISIBLE);
                    llMore.setVisibility(View.GONE);

                    if(!TextUtils.isEmpty(AppUtils.trimSafe(list.get(0).getIcon()))){
                        sdvQueryDomestic.setVisibility(View.VISIBLE);
                        ImageLoader.displayImage(sdvQueryDomestic, AppUtils.trimSafe(list.get(0).getIcon()), R.mipmap.ico_android);
                    }else{
                        sdvQueryDomestic.setVisibility(View.GONE);
                    }
                    tvQueryDomestic.setText(AppUtils.trimSafe(list.get(0).getName()));

                    if(!TextUtils.isEmpty(AppUtils.trimSafe(list.get(1).getIcon()))){
                        sdvQueryApple.setVisibility(View.VISIBLE);
                        ImageLoader.displayImage(sdvQueryApple, AppUtils.trimSafe(list.get(1).getIcon()), R.mipmap.ico_iphone);
                    }else{
                        sdvQueryApple.setVisibility(View.GONE);
                    }
                    tvQueryApple.setText(AppUtils.trimSafe(list.get(1).getName()));

                    break;
                case 1:
                    llQueryDomestic.setVisibility(View.VISIBLE);
                    llQueryApple.setVisibility(View.GONE);
                    llMore.setVisibility(View.GONE);

                    if(!TextUtils.isEmpty(AppUtils.trimSafe(list.get(0).getIcon()))){
                        sdvQueryDomestic.setVisibility(View.VISIBLE);
                        ImageLoader.displayImage(sdvQueryDomestic, AppUtils.trimSafe(list.get(0).getIcon()), R.mipmap.ico_android);
                    }else{
                        sdvQueryDomestic.setVisibility(View.GONE);
                    }
                    tvQueryDomestic.setText(AppUtils.trimSafe(list.get(0).getName()));

                    break;
            }
        }
    }

    /**
     * 计算整个界面相关尺寸
     */
    private void computeLayoutSizes(){
        // totalCount is capped at 3 to match the slots renderMenus fills. renderMenus calls this
        // only with a non-empty menus list, so the division below never divides by zero.
        int totalCount = Math.min(menus.size(), 3); // 一级目录：安卓/苹果/更多
        screenWidth = DisplayUtil.getInstance().getActivityWidth(this);
        tabOffset = DisplayUtil.getInstance().dpToPx(this, 5);
        margin15 = DisplayUtil.getInstance().dpToPx(this, 15);
        leftWidth = DisplayUtil.getInstance().dpToPx(this, 55);
        // Example on a 1080 px wide screen at 3x density: leftWidth is 165 px, so three tabs give
        // itemWidth = (1080 - 165) / 3 = 305 px, computed with integer division.
        itemWidth = (screenWidth - leftWidth) / totalCount;
        itemBottomMargin = DisplayUtil.getInstance().dpToPx(this, 70);
        arrowBottomMargin = DisplayUtil.getInstance().dpToPx(this, 64);
    }

    /**
     * 初始化item列表
     */
    private void initItemList() {
        // 设置列表的最小宽度
        srvItem.setMinimumWidth(itemWidth);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        srvItem.setLayoutManager(manager);

        srvItem.setRefreshEnabled(false);
        srvItem.setLoadMoreEnabled(false);

        // The adapter is created without data; showChildMenus fills menuAdapter.data for the
        // tapped tab.
        menuAdapter = new MenuAdapter(this, null);
        srvItem.setAdapter(menuAdapter);
    }

    /**
     * 初始化消息列表
     */
    private void initRecordList() {
        srvRecord.setArrowRoad(true);

        // The newest page of stored records, followed by the loading placeholder, becomes the
        // initial adapter data. The add methods later change that data through recordAdapter.data.
        List<RecordBean> list = loadRecords();
        addLoadingItem(list);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        srvRecord.setLayoutManager(manager);

        // Pull-to-refresh loads older records through onRefresh, and load-more at the bottom is
        // turned off.
        srvRecord.setRefreshEnabled(true);
        srvRecord.setLoadMoreEnabled(false);
        srvRecord.setLoadingListener(this);

        srvRecord.setRefreshProgressStyle(28);
        srvRecord.setLoadingMoreProgressStyle(23);

        recordAdapter = new RecordAdapter(this, list);
        srvRecord.setAdapter(recordAdapter);

        // The jump to the last row is repeated 500 ms later, because this first call runs in
        // onCreate before the list has been laid out.
        manager.scrollToPositionWithOffset(recordAdapter.getItemCount(), Integer.MIN_VALUE);
        new Handler().postDelayed(() -> manager.scrollToPositionWithOffset(recordAdapter.getItemCount(), Integer.MIN_VALUE), 500);
    }

    /**
     * 读取一页信息
     */
    private List<RecordBean> loadRecords(){
        List<RecordBean> list = null;
        String oldestShownId = "";
        // During the first call from initRecordList the adapter is still null, so the newest 10
        // records are read. Later calls take the id of the first row shown, which is the oldest,
        // and read the 10 records before it.
        if(recordAdapter != null && recordAdapter.data != null && recordAdapter.data.size() > 0){
            // Appending to an empty string turns the id into the text used as the where argument.
            oldestShownId += recordAdapter.data.get(0).getId();
        }
        if(!TextUtils.isEmpty(oldestShownId)){
            // With ids 41 to 50 shown, the query returns 40 down to 31, and the reverse below
            // turns them into 31 to 40 so they can go above 41.
            list = DataSupport.select("*").where("id < ?", oldestShownId).order("id desc").limit(10).find(RecordBean.class);
        }else {
            list = DataSupport.select("*").order("id desc").limit(10).find(RecordBean.class);
        }
        if(list == null) return list;
        Collections.reverse(list);
        return list;
    }

    /**
     * 添加加载框标识消息
     */
    private void addLoadingItem(List<RecordBean> list){
        // Appends a placeholder row of type "100". Every add method removes a trailing placeholder
        // before appending, so there is never more than one, and it is always the last row.
        if(list == null) return;
        RecordBean record = new RecordBean();
        record.setReType("100"); // 正在请求服务器的状态
        list.add(record);
    }

    /**
     * 监听事件
     */
    private void bindListeners() {
        // 监听界面改变
        clRoot.getViewTreeObserver().addOnPreDrawListener(() -> {
            // Runs before every draw of the root layout. Returning true at the end lets each draw
            // go ahead.
            if(srvRecord != null){
                int current = srvRecord.getHeight();
                if(recordHeight <= 0){
                    recordHeight = current;
                }else if(current != recordHeight) {
                    // 判断前后两次高度差是否大于50px，如果超过，表示键盘的弹出或收起
                    if(Math.abs(current - recordHeight) > 50){
                        // Example: srvRecord shrinking from 1600 to 900 px when the keyboard opens
                        // differs by 700 px, which is more than 50, so the new height is stored
                        // and the list jumps to the newest row. A 20 px change is ignored and
                        // leaves recordHeight unchanged.
                        recordHeight = current;
                        scrollToBottom();
                    }
                }
            }
            return true;
        });

        edtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button replaces the add button as soon as the field holds any text,
                // even whitespace only. btn_send then trims the text and ignores blank input.
                if (edtContent.getText().toString().length() > 0) {
                    btnSend.setVisibility(View.VISIBLE);
                    btnAdd.setVisibility(View.GONE);
                } else {
                    btnSend.setVisibility(View.GONE);
                    btnAdd.setVisibility(View.VISIBLE);
                }
            }
        });

        srvRecord.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if(QueryActivity.this.isFinishing()) return;

                // Only the settling state after a fling pauses image loading. Loading resumes when
                // the list becomes idle or is being dragged.
                if (newState != RecyclerView.SCROLL_STATE_IDLE && newState != RecyclerView.SCROLL_STATE_DRAGGING) {
                    ImageLoader.pauseRequests();
                }else {
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        // A drag calls toggleKeyboard(false) through setKeyboardVisible.
                        setKeyboardVisible(QueryActivity.this, false);
                    }
                    ImageLoader.resumeRequests();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @OnClick({R.id.btn_add, R.id.btn_send, R.id.iv_key, R.id.ll_query_domestic, R.id.ll_query_apple, R.id.ll_more, R.id.rl_operate, R.id.ll_back})
    public void onClick(View v) {
        // A tab case opens a child menu only when its entry exists and has children. The size
        // checks match the number of tabs renderMenus showed.
        switch (v.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.rl_operate:
                rlOperate.setVisibility(View.GONE);
                break;
            case R.id.ll_query_domestic:
                if(menus.size() > 0 && menus.get(0).getChildList() != null && menus.get(0).getChildList().size() > 0){
                    reportCategory(menus.get(0).getMenuId());
                    showChildMenus(menus.get(0).getChildList(), TabCategory.DOMESTIC);
                }
                break;
            case R.id.ll_query_apple:
                if(menus.size() > 1 && menus.get(1).getChildList() != null && menus.get(1).getChildList().size() > 0){
                    reportCategory(menus.get(1).getMenuId());
                    showChildMenus(menus.get(1).getChildList(), TabCategory.IPHONE);
                }
                break;
            case R.id.ll_more:
                if(menus.size() > 2 && menus.get(2).getChildList() != null && menus.get(2).getChildList().size() > 0){
                    reportCategory(menus.get(2).getMenuId());
                    showChildMenus(menus.get(2).getChildList(), TabCategory.MORE);
                }
                break;
            case R.id.iv_key: // 键盘切换
                toggleKeyboard();
                break;
            case R.id.btn_send:
                String txt = edtContent.getText().toString().trim();
                if (!TextUtils.isEmpty(txt)) {
                    // Clearing the field first also swaps btnSend back to btnAdd through the
                    // TextWatcher.
                    edtContent.setText("");
                    handleScanResult(txt);
                }
                break;
            case R.id.btn_add: // 点击加号，弹出照片选择
                showPhotoPicker();
                break;
            default:
                break;
        }
    }

    private void showChildMenus(List<MenuBean> list, TabCategory category){
        rlOperate.setVisibility(View.VISIBLE);
        // The adapter's list is replaced in place. The list and the arrow are then positioned for
        // the tapped tab, and both positions depend on the sizes from computeLayoutSizes.
        menuAdapter.data.clear();
        menuAdapter.data.addAll(list);
        menuAdapter.notifyDataSetChanged();

        layoutItemList(list, category);

        layoutArrow(category);
    }

    /**
     * 确定指向箭头位置
     */
    private void layoutArrow(TabCategory category){
        int left = 0;
        switch (category){
            case DOMESTIC:
                // The arrow's left margin is the tab's center minus tabOffset. With leftWidth 165,
                // itemWidth 305 and tabOffset 15 px, DOMESTIC gives 165 + 152 - 15 = 302 and
                // IPHONE gives 165 + 305 + 152 - 15 = 607.
                left = leftWidth + (itemWidth / 2) - tabOffset;
                break;
            case IPHONE:
                left = leftWidth + itemWidth + (itemWidth / 2) - tabOffset;
                break;
            case MORE:
                left = leftWidth + (2 * itemWidth) + (itemWidth / 2) - tabOffset;
                break;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)ivArrow.getLayoutParams();
        // The bottom margin places the arrow by arrowBottomMargin, which is 6 dp below the list's
        // itemBottomMargin.
        params.setMargins(left, 0, 0, arrowBottomMargin);
        ivArrow.setLayoutParams(params);
    }

    /**
     * 排列子菜单列表的位置和宽度
     */
    private void layoutItemList(List<MenuBean> list, TabCategory category){
        // 先取出文字最长的条目
        int maxLength = 0;
        // The list width follows the longest trimmed child name: 20 dp plus 15 dp per character.
        for(MenuBean item : list){
            if(AppUtils.trimSafe(item.getName()).length() > maxLength) {
                maxLength = AppUtils.trimSafe(item.getName()).length();
            }
        }
        int margin = DisplayUtil.getInstance().dpToPx(this, 30);
        int width = DisplayUtil.getInstance().dpToPx(this, 20 + maxLength * 15);
        int left = 0;

        // Narrow case, centered under the tab: four-character names at 3x give width = dp(80) =
        // 240 px, which is less than 305, so DOMESTIC gets left = 165 + 152 - 120 = 197.
        if(width < itemWidth){ // 如果比tab条目窄
            switch (category){
                case DOMESTIC:
                    left = (leftWidth + (itemWidth / 2)) - (width / 2);
                    break;
                case IPHONE:
                    left = (leftWidth + itemWidth + (itemWidth / 2)) - (width / 2);
                    break;
                case MORE:
                    left = (leftWidth + (2 * itemWidth) + (itemWidth / 2)) - (width / 2);
                    break;
            }
        }else {
            // Too wide for the screen: 24 characters give width = dp(380) = 1140 px, and 1140 plus
            // the 90 px margin exceeds 1080, so the list is clamped to 990 px and starts at
            // margin15.
            if((width + margin) > screenWidth){
                width = screenWidth - margin;
                left = margin15;
            }else {
                // Wider than a tab but still fitting: eight characters give width = 420 px and
                // centerLeft = (420 - 90) / 2 = 165. DOMESTIC compares 165 with 165 - 45 = 120 and
                // so falls back to left = 45.
                int centerLeft = (width - margin) / 2;

                switch (category){
                    case DOMESTIC:
                        if(centerLeft < leftWidth - margin15){
                            left = leftWidth - centerLeft;
                        }else{
                            left = margin15;
                        }
                        if(menus != null && menus.size() == 1) left = screenWidth - margin15 - width; // 如果只有一个条目，强制设置在最右侧
                        break;
                    case IPHONE:
                        // IPHONE starts from the screen center, shifted by half the left column:
                        // 82 + (1080 - 420) / 2 = 412. Since 412 * 2 + 420 = 1244 exceeds 1080,
                        // the list is recentered at 330.
                        left = leftWidth / 2 + ((screenWidth - width) / 2);
                        if(left * 2 + width > screenWidth){
                            left = (screenWidth - width) / 2;
                        }
                        if(menus != null && menus.size() == 2) left = screenWidth - margin15 - width; // 如果只有两个条目，强制设置在最右侧
                        break;
                    case MORE:
                        // MORE is right-aligned: 1080 - 45 - 420 = 615.
                        left = screenWidth - margin15 - width;
                        break;
                }
            }
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)srvItem.getLayoutParams();
        // The top margin reuses the 30 dp margin and the bottom margin uses itemBottomMargin.
        params.setMargins(left, margin, 0, itemBottomMargin);
        params.width = width;
        srvItem.setLayoutParams(params);
    }

    /**
     * 检测并切换键盘状态
     */
    private void toggleKeyboard(){
        // Does nothing while no menu is loaded, so the text input cannot be opened before the tab
        // bar has content.
        if(menus == null || menus.size() == 0) return;

        // The toggleKeyboard(boolean) overload is called with false before either branch runs.
        toggleKeyboard(false);

        // Switching to text mode shows send or add according to the current text, following the
        // same rule as the TextWatcher. Switching back hides all three input controls.
        if(llQuery.getVisibility() == View.VISIBLE){
            llQuery.setVisibility(View.GONE);
            edtContent.setVisibility(View.VISIBLE);
            if(edtContent.getText().toString().length() > 0){
                btnSend.setVisibility(View.VISIBLE);
                btnAdd.setVisibility(View.GONE);
            }else{
                btnSend.setVisibility(View.GONE);
                btnAdd.setVisibility(View.VISIBLE);
            }

            ivKey.setImageResource(R.mipmap.btn_close_keyboard);
        }else{
            llQuery.setVisibility(View.VISIBLE);
            edtContent.setVisibility(View.GONE);
            btnSend.setVisibility(View.GONE);
            btnAdd.setVisibility(View.GONE);

            ivKey.setImageResource(R.mipmap.btn_open_keyboard);
        }
    }

    /**
     * 显示图片选择器，用于选择向系统发送的图片
     */
    private void showPhotoPicker(){
        toggleKeyboard(false);

        ActionSheet actionSheet = new ActionSheet(this);
        // Both choices go through a permission check with REQUEST_CAMERA or REQUEST_ALBUM. The
        // picked or captured image then becomes a chat image through addImageRecord.
        actionSheet.addItem(getString(R.string.camera), () -> requestCameraPermission(REQUEST_CAMERA));
        actionSheet.addItem(getString(R.string.open_album), () -> requestStoragePermission(REQUEST_ALBUM));
        actionSheet.show();
    }

    /**
     * 下载最新的指令码，形成指令码集合
     */
    private void requestCommandCodes(){
        // Offline, nothing is requested and the codes cached by loadCachedMenus stay in use.
        if(NetworkUtils.isNetworkAvailable(this)){
            if(presenter == null){
                presenter = new CodePresenter(this);
            }

            presenter.requestCommands(AppUtils.addCommonParams(this, null));
        }
    }

    /**
     * 处理输入内容：匹配指令码，否则解析为IMEI查询
     * @param code 扫描到的二维码/IMEI
     */
    private void handleScanResult(String code){
        // 添加用户发送的文字记录
        addTextRecord(code);

        // The match is exact against each trimmed stored code. Text from btn_send was trimmed, but
        // a scan result is passed on exactly as received.
        if(commands != null && commands.size() > 0){
            for(CommandBean bean : commands){
                if(AppUtils.trimSafe(bean.getInstructionCode()).equals(code)){
                    // 如果是指令码
                    instructionCode = AppUtils.trimSafe(bean.getInstructionCode());
                    // An instruction code is sent without a queryCode, so it gets no
                    // pendingQueries entry and cannot be retried.
                    submitQuery(code, "");
                    return;
                }
            }
        }

        // 解析出IMEI列表
        List<String> imeis = AppUtils.splitToList(code);

        // How the text is split is up to AppUtils.splitToList. A null or empty result gets the
        // error_imei reply instead of a query.
        if(imeis != null && imeis.size() > 0){
            submitBatchQueries(imeis);
        }else {
            addReplyRecord(getString(R.string.error_imei));
        }
    }

    /**
     * 提交多个查询
     */
    private void submitBatchQueries(List<String> list){
        // The map is created on first use and kept, so keys from earlier batches stay until a
        // result or a failure removes them.
        if(pendingQueries == null){
            pendingQueries = new ConcurrentHashMap<>();
        }

        // Offline, nothing is sent and no reply is added, so the user's text or image row is left
        // without an answer.
        if(NetworkUtils.isNetworkAvailable(this)){
            StringBuffer sb = new StringBuffer();
            sb.append("已提交以下数据，请等候几秒<br/>");
            // For the IMEIs A and B, the reply is the header line followed by A<br/>B, with no
            // separator after the last item.
            for(int i = 0; i < list.size(); i ++) {
                sb.append(list.get(i));
                if (i != list.size() - 1) sb.append("<br/>");
            }

            addReplyRecord(sb.toString());

            // The queries are sent from a worker thread with 500 ms between them, which keeps the
            // sleeps off the UI thread. instructionCode is read again as each bean is built.
            new Thread(() -> {
                for(int i = 0; i < list.size(); i ++){
                    QueryBean bean = new QueryBean();
                    bean.setCode(instructionCode);
                    bean.setContent(list.get(i));

                    String key = UUID.randomUUID().toString();
                    // The entry is stored before the request goes out, so even a fast failure
                    // callback can find it.
                    pendingQueries.put(key, bean);

                    submitQuery(list.get(i), key);

                    try {
                        Thread.currentThread().sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * 向服务器提交查询
     * @param content 图片/二维码/IMEI/指令码
     * @param queryCode 如果服务器无返回值，则自动去queryCode请求数据
     */
    private void submitQuery(String content, String queryCode){
        if(NetworkUtils.isNetworkAvailable(this)){
            if(presenter == null){
                presenter = new CodePresenter(this);
            }

            Map<String, String> params = new HashMap<>();
            params.put("reqContent", content);
            if(!TextUtils.isEmpty(queryCode)){
                params.put("queryCode", queryCode);
            }

            // 1004 marks the request as a query, so requestFailureWithCode sends its failures to
            // the retry path. Successful results arrive in queryResult.
            presenter.requestQuery(AppUtils.addCommonParams(this, params), 1004);
        }
    }

    /**
     * 查询失败后，按queryCode重新请求查询结果
     */
    private void retryQuery(String queryCode, QueryBean bean){
        if(NetworkUtils.isNetworkAvailable(this)){
            if(presenter == null){
                presenter = new CodePresenter(this);
            }

            Map<String, String> params = new HashMap<>();
            // sn carries the original IMEI and queryCode carries the UUID key. Results arrive in
            // queryResultResult, which only adds replies and leaves pendingQueries alone.
            params.put("sn", bean.getContent());
            params.put("queryCode", queryCode);

            if(!TextUtils.isEmpty(bean.getCode())){
                params.put("instructionCode", bean.getCode());
            }

            presenter.requestQueryResults(AppUtils.addCommonParams(this, params));
        }
    }

    /**
     * 添加文字记录
     * @param content 聊天内容
     */
    private void addTextRecord(String content){
        RecordBean bean = new RecordBean();
        // Type "1" rows are the user's own messages and type "2" rows are replies. The user id
        // comes from the logged-in user, otherwise from the temporary user, and is left unset when
        // neither exists.
        bean.setReType("1");
        bean.setReContent(content);
        bean.setCreateTime(DateUtils.getInstance().getCurrentTime());

        if(AppUtils.findUser() != null) {
            bean.setReUserId(AppUtils.findUser().getUserId());
        }else if(AppUtils.findTempUser() != null){
            bean.setReUserId(AppUtils.findTempUser().getUserId());
        }

        // The row is saved before it is shown, so loadRecords returns it again after a restart.
        bean.save();

        // The trailing placeholder is removed, the new row appended and a fresh placeholder added,
        // which keeps the placeholder last.
        if(recordAdapter.data.size() > 0 && AppUtils.trimSafe(recordAdapter.data.get(recordAdapter.data.size() - 1).getReType()).equals("100")){
            recordAdapter.data.remove(recordAdapter.data.size() - 1);
        }
        recordAdapter.data.add(bean);

        addLoadingItem(recordAdapter.data);

        recordAdapter.notifyDataSetChanged();
        scrollToBottom();
    }

    /**
     * 添加机器回复信息
     * @param content 回复内容
     */
    private void addReplyRecord(String content){
        // Blank content adds nothing, so callers can pass server fields that may be empty.
        if(TextUtils.isEmpty(content)) return;

        RecordBean bean = new RecordBean();
        bean.setReType("2");

        if(AppUtils.findUser() != null) {
            bean.setReUserId(AppUtils.findUser().getUserId());
        }else if(AppUtils.findTempUser() != null){
            bean.setReUserId(AppUtils.findTempUser().getUserId());
        }

        // 根据消息格式，设置不同字段
        if(content.startsWith("http") && (content.toLowerCase().endsWith(".png") || content.toLowerCase().endsWith(".jpg") || content.toLowerCase().endsWith(".jpeg"))){
            // A reply counts as an image when it starts with "http" and ends in .png, .jpg or
            // .jpeg in any letter case. For example, a reply ending in .JPG is stored as reImgUrl,
            // and anything else is stored as reContent.
            bean.setReImgUrl(content);
        }else {
            bean.setReContent(content);
        }
        bean.setCreateTime(DateUtils.getInstance().getCurrentTime());

        bean.save();

        if(recordAdapter.data.size() > 0 && AppUtils.trimSafe(recordAdapter.data.get(recordAdapter.data.size() - 1).getReType()).equals("100")){
            recordAdapter.data.remove(recordAdapter.data.size() - 1);
        }
        recordAdapter.data.add(bean);

        addLoadingItem(recordAdapter.data);

        recordAdapter.notifyDataSetChanged();
        scrollToBottom();
    }

    /**
     * 添加聊天图片信息
     * @param path 图片路径
     */
    private void addImageRecord(String path){
        // Unlike the other add methods, this one does not notify the adapter itself. The
        // addReplyRecord call below does that and scrolls, once the image row and the placeholder
        // are in place.
        RecordBean bean = new RecordBean();
        bean.setReType("1");
        bean.setReImgUrl(path);

        if(AppUtils.findUser() != null) {
            bean.setReUserId(AppUtils.findUser().getUserId());
        }else if(AppUtils.findTempUser() != null){
            bean.setReUserId(AppUtils.findTempUser().getUserId());
        }

        bean.setCreateTime(DateUtils.getInstance().getCurrentTime());

        bean.save();

        if(recordAdapter.data.size() > 0 && AppUtils.trimSafe(recordAdapter.data.get(recordAdapter.data.size() - 1).getReType()).equals("100")){
            recordAdapter.data.remove(recordAdapter.data.size() - 1);
        }
        recordAdapter.data.add(bean);

        addLoadingItem(recordAdapter.data);

        addReplyRecord(getString(R.string.scaning_qr));

        // Recognition starts after the scanning reply is shown, and its outcome is reported as
        // further replies.
        recognizeImage(path);
    }

    /**
     * 图像识别
     * @param path 识别图片路径
     */
    private void recognizeImage(String path){
        if(TextUtils.isEmpty(path)) return;

        // The stored path is a URI string, taken from the album extra or from photoUri, and is
        // converted back to a file path for the OCR SDK.
        String imagePath = FileUtils.getInstance().getFilePath(this, Uri.parse(path));
        if(TextUtils.isEmpty(imagePath)){ // 未找到本地存储图片
            addReplyRecord(getString(R.string.scan_no_content));
            return;
        }

        GeneralParams params = new GeneralParams();
        params.setDetectDirection(true);
        params.setVertexesLocation(true);
        params.setRecognizeGranularity("small");
        params.setImageFile(new File(imagePath));

        OCR.getInstance(this).recognizeAccurateBasic(params, new OnResultListener<GeneralResult>() {
            @Override
            public void onResult(GeneralResult result) {
                boolean found = false;

                List<? extends WordSimple> wordList = result.getWordList();
                if (wordList != null) {
                    // Word lines are checked in order, and only the first line that yields IMEIs
                    // is submitted. IMEIs on later lines are ignored.
                    for(WordSimple word : wordList){
                        if(TextUtils.isEmpty(AppUtils.trimSafe(word.getWords()))) continue;

                        List<String> codes = AppUtils.extractImeiList(AppUtils.trimSafe(word.getWords()));
                        if(codes != null && codes.size() > 0){
                            found = true;
                            QueryActivity.submitOcrImeis(QueryActivity.this, codes);
                            break;
                        }
                    }
                }

                if(!found){
                    // The no-match case and the error case below both end in the same
                    // scan_no_content reply.
                    QueryActivity.addReplyRecordStatic(QueryActivity.this, getString(R.string.scan_no_content));
                }
            }

            @Override
            public void onError(OCRError error) {
                QueryActivity.addReplyRecordStatic(QueryActivity.this, getString(R.string.scan_no_content));
            }
        });
    }

    /**
     * 滚动到底部
     */
    public void scrollToBottom(){
        // Uses the same scroll call as initRecordList and is also called from bindListeners
        // whenever the list height changes by more than 50 px.
        LinearLayoutManager layoutManager = (LinearLayoutManager)srvRecord.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(recordAdapter.getItemCount(), Integer.MIN_VALUE);
    }

    private void initOcr(){
        // A token error is only printed.
        OCR.getInstance(this).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {

            }
            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
            }
        }, getApplicationContext());
    }

    /**
     * 初始化图片预览相关数据
     */
    private void initImagePager(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayout.HORIZONTAL, false);
        vpPager.setLayoutManager(layoutManager);
        // The pager starts with an empty list, and both the adapter and PhotoZoom receive it.
        List<String> list = new ArrayList<>();
        photoAdapter = new ImageShareAdapter(this, list);
        vpPager.setAdapter(photoAdapter);

        photoViewer = new PhotoZoom();
        photoViewer.init(this, photoAdapter, vpPager, flyLayout, tvImgCount, viewBg);

        vpPager.addOnPageChangedListener((oldPosition, newPosition) -> {
            if (photoViewer != null) {
                photoViewer.setPosition(newPosition);
            }
            if (photoAdapter != null && tvImgCount != null) {
                // The counter is 1-based: moving to index 2 of 5 images shows "3/5".
                tvImgCount.setText((newPosition + 1) + "/" + photoAdapter.getItemCount());
            }
        });
    }

    /**
     * 显示图片放大浏览界面
     */
    public void showPhotoView(List<String> datas, int currentItem, List<Rect> startRectList, int columnCount, int type, int mode) {
        // 收起键盘
        toggleKeyboard(false);

        // With no photoViewer the call is ignored; the toggleKeyboard(false) call above still
        // runs.
        if (photoViewer != null) {
            photoViewer.showWithMode(
                    datas, currentItem,
                    startRectList, columnCount,
                    type, mode
            );
        }
    }

    /**
     * 隐藏图片浏览界面
     */
    public void hidePhotoView(int position) {
        if (photoViewer != null) {
            photoViewer.animateToPosition(position);
        }
    }

    /**
     * 查询所有指令码的回调
     */
    @Override
    public void getAllCodesResult(ObjModeBean<List<CommandBean>> codes) {
        // The list is cleared and refilled in place, and the saved JSON is what loadCachedMenus
        // reads on the next start. A null response throws inside the try before the clear, which
        // leaves commands unchanged.
        try{
            List<CommandBean> list = codes.getData();
            if(commands == null){
                commands = new ArrayList<>();
            }
            commands.clear();
            if(list != null){
                commands.addAll(list);
            }

            // 保存指令码到本地
            PrefsUtils.put(this, "command_code", new Gson().toJson(commands));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 查询结果返回回调
     */
    @Override
    public void queryResult(ObjModeBean<List<QueryResultBean>> result) {
        try{
            // Each returned item becomes its own reply row, and empty contents are skipped by
            // addReplyRecord.
            List<QueryResultBean> list = result.getData();
            if(list != null && list.size() > 0){
                for(int i = 0; i < list.size(); i ++){
                    addReplyRecord(list.get(i).getContent());
                }
            }
            // The response msg is treated as the queryCode key, so a successful batch query
            // removes its pending entry and can no longer be retried.
            if(!TextUtils.isEmpty(result.getMsg()) && pendingQueries != null){
                pendingQueries.remove(result.getMsg());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void queryResultResult(ObjModeBean<List<QueryResultBean>> result) {
        try{
            List<QueryResultBean> list = result.getData();
            if(list != null && list.size() > 0){
                for(int i = 0; i < list.size(); i ++){
                    addReplyRecord(list.get(i).getContent());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void requestFailureWithCode(int requestCode, String msg) {
        // For a query failure, msg carries the UUID key. The entry is retried through
        // requestQueryResults and then removed whether or not it was found, so a key is retried at
        // most once from here. Any other failure hides the progress, dismisses the loading dialog
        // and shows msg as a toast.
        if(requestCode == 1004) {
            try {
                if (!TextUtils.isEmpty(msg)) {
                    if(pendingQueries == null) return;
                    QueryBean bean = pendingQueries.get(msg);
                    if(bean != null) {
                        retryQuery(msg, bean);
                    }
                    pendingQueries.remove(msg);
                }
            }catch (Exception e){
            }
        }else{
            llProgress.setVisibility(View.GONE);

            DialogHelper.getInstance().dismissLoading();
            AppUtils.showShortToast(this, msg);
        }
    }

    /**
     * 接收推送消息
     */
    @Subscribe
    public void onPushMsg(PushMsgBean pushMsgBean) {
        // The handler is posted to the UI thread because it changes the adapter and views. Only
        // push types "2" and "3" with non-empty content become rows.
        runOnUiThread(() -> {
            if(pushMsgBean != null){
                switch (pushMsgBean.getType()) {
                    case "2":
                    case "3":
                        if(!TextUtils.isEmpty(pushMsgBean.getContent())){
                            addPushRecord(pushMsgBean.getContent());
                        }
                        break;
                }
            }
        });
    }

    /**
     * 充值或开通会员成功后，添加提示消息
     */
    @Subscribe
    public void onRechargeSuccess(RechargeSuccessEvent event) {
        if(event.getConfig() != null){
            // Config type "2" produces the recharge tip with the amount and the given amount. Any
            // other type produces the membership tip with the trimmed description.
            addReplyRecord(event.getConfig().getType().equals("2")
                    ? getString(R.string.recharge_success_tip, AppUtils.formatAmount(event.getConfig().getAmount()),
                    AppUtils.formatAmount(event.getConfig().getGivenAmount()))
                    : getString(R.string.vip_success_tip, AppUtils.trimSafe(event.getConfig().getDes())));
        }
    }

    /**
     * 添加推送消息
     */
    private void addPushRecord(String content){
        if(TextUtils.isEmpty(content)) return;

        RecordBean record = new RecordBean();
        record.setReType("2");

        if(AppUtils.findUser() != null) {
            record.setReUserId(AppUtils.findUser().getUserId());
        }else if(AppUtils.findTempUser() != null){
            record.setReUserId(AppUtils.findTempUser().getUserId());
        }

        // Here only all-lowercase or all-uppercase extensions are recognized, so content ending in
        // .Jpg is shown as text.
        if(content.startsWith("http") && (content.endsWith(".png") || content.endsWith(".PNG") ||
                content.endsWith(".jpg") || content.endsWith(".JPG") || content.endsWith(".jpeg")
                || content.endsWith(".JPEG"))){
            record.setReImgUrl(content);
        }else {
            record.setReContent(content);
        }
        // The push row is not saved, so unlike replies it does not come back from loadRecords
        // after a restart.
        record.setCreateTime(DateUtils.getInstance().getCurrentTime());

        if(recordAdapter.data.size() > 0 && AppUtils.trimSafe(recordAdapter.data.get(recordAdapter.data.size() - 1).getReType()).equals("100")){
            recordAdapter.data.remove(recordAdapter.data.size() - 1);
        }
        recordAdapter.data.add(record);

        addLoadingItem(recordAdapter.data);

        recordAdapter.notifyDataSetChanged();
        scrollToBottom();
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Records are read synchronously from the database, so the refresh indicator is closed
        // right away.
        srvRecord.completeRefresh();

        List<RecordBean> list = loadRecords();
        if(list != null && list.size() > 0){
            if(recordAdapter != null && recordAdapter.data != null){
                // Older rows go above the current ones. When none are left, pulling again changes
                // nothing.
                recordAdapter.data.addAll(0, list);
                recordAdapter.notifyItemRangeInserted(0, list.size());
                recordAdapter.notifyItemChanged(list.size() + 1, "refresh");
            }
        }
    }

    /**
     * 上报查询的手机型号
     */
    private void reportPhoneModel(){
        // The model is reported through clickCheck with phoneType; nothing here reads the response.
        if(NetworkUtils.isNetworkAvailable(this)){
            MenuPresenter presenter = new MenuPresenter();
            Map<String, String> params = new HashMap<>();
            params.put("phoneType", Build.MODEL);
            presenter.clickCheck(AppUtils.addCommonParams(this, params));
        }
    }

    /**
     * 打开机型检测流程
     */
    private void openAutoCheck(){
        Intent intent = new Intent(this, AutoCheckActivity.class);
        // checkRecord holds the server's model values once getModelInfoResult has arrived, and the
        // device's Build values before that.
        intent.putExtra("model", checkRecord);
        AppUtils.startActivitySafely(this, intent);
    }

    /**
     * 获取当前机型信息
     */
    private void requestModelInfo(String type){
        if(NetworkUtils.isNetworkAvailable(this)){
            // A new presenter is made for each call, and its result comes back to
            // getModelInfoResult.
            ModelInfoPresenter presenter = new ModelInfoPresenter(this);

            Map<String, String> params = new HashMap<>();
            params.put("type", type);
            presenter.getModelInfo(AppUtils.addCommonParams(this, params));
        }
    }

    /**
     * 获取当前机型信息的回调
     */
    @Override
    public void getModelInfoResult(ObjModeBean<ModelBean> info) {
        // Only a response with code "0" and data updates the record. The RAM and ROM read from the
        // device are kept in every case.
        if(info != null && info.getCode().equals("0")){
            if(info.getData() != null){
                ModelBean bean = info.getData();
                if(bean != null){
                    checkRecord.setPhoneType(bean.getType());
                    checkRecord.setPhoneName(bean.getName());
                    checkRecord.setNetwork(bean.getNetwork());
                    checkRecord.setBrand(bean.getBrand());
                }
            }
        }
    }

    /**
     * 处理扫码、选图、拍照及裁剪的结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored for every request code.
        if(resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SCAN: // 扫码结果
                    if (data != null) {
                        String scanText = data.getStringExtra("result");
                        if(!TextUtils.isEmpty(scanText)){
                            handleScanResult(scanText);
                        }
                    }
                    break;
                case REQUEST_ALBUM: // 在相册中选择了照片，执行结果图片
                    if (data != null) {
                        // The album screen returns the chosen image as a URI string in the "drr"
                        // extra.
                        String uriPath = data.getStringExtra("drr");
                        if(!TextUtils.isEmpty(uriPath)){
                            addImageRecord(uriPath);
                        }
                    }
                    break;
                case REQUEST_CAMERA: // 拍照后，执行结果图片
                    // The camera result is read from photoUri rather than from data. String
                    // concatenation turns the URI into its text form, which is "null" when
                    // photoUri was never set.
                    addImageRecord("" + photoUri);
                    break;
                case REQUEST_CROP:
                    // The cropped file's path comes back in "file_path" and is turned into a file
                    // URI for the upload.
                    String path = data.getStringExtra("file_path");
                    if(!TextUtils.isEmpty(path)){
                        uploadCroppedImage(Uri.parse("file://" + path));
                    }
                    break;
                case REQUEST_HEAD_ALBUM:
                    if (data != null) {
                        String uriPath = data.getStringExtra("drr");
                        if(!TextUtils.isEmpty(uriPath)){
                            // Head images are cropped to 720 by 720 into a new temporary .jpg
                            // named by a UUID without dashes. The cropped result comes back as
                            // REQUEST_CROP.
                            CropImageActivity.startForFile(this, FileUtils.getInstance().getFilePath(this, Uri.parse(uriPath)), 720, 720,
                                    FileUtils.getInstance().createTempFile(this, UUID.randomUUID().toString().replaceAll("-", "") + ".jpg", FileType.TYPE_TEMP), REQUEST_CROP);
                        }
                    }
                    break;
                case REQUEST_HEAD_CAMERA:
                    // 从相机返回时，裁剪文件
                    CropImageActivity.startForFile(this, FileUtils.getInstance().getFilePath(this, photoUri), 720, 720,
                            FileUtils.getInstance().createTempFile(this, UUID.randomUUID().toString().replaceAll("-", "") + ".jpg", FileType.TYPE_TEMP), REQUEST_CROP);
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // 如果图片在预览状态下，先收起预览图
        if(flyLayout.getVisibility() == View.VISIBLE){
            if (photoViewer != null) {
                photoViewer.animateOut(null);
            }
            return;
        }

        super.onBackPressed();
    }

    /**
     * 更换用户头像
     */
    public void changeHeadPortrait(){
        // A logged-in user is required, because headChangeListener later reads that user's id.
        if(AppUtils.findUser() == null){
            LoginActivity.start(this);
            return;
        }

        ActionSheet actionSheet = new ActionSheet(this);
        actionSheet.setTitle(getString(R.string.change_head_portrait));
        actionSheet.addItem(getString(R.string.camera), () -> requestCameraPermission(REQUEST_HEAD_CAMERA));
        actionSheet.addItem(getString(R.string.open_album), () -> requestStoragePermission(REQUEST_HEAD_ALBUM));
        actionSheet.show();
    }

    /**
     * 申请打开相机权限
     */
    private void requestCameraPermission(int requestCode){
        // The camera needs both CAMERA and WRITE_EXTERNAL_STORAGE. The caller's request code is
        // passed on, so onRequestPermissionsResult reopens the same flow after a grant.
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            openCamera(requestCode);
        }else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
        }
    }

    /**
     * 申请打开相册权限
     */
    private void requestStoragePermission(int requestCode){
        // The album needs both storage permissions, and the request code passes through the same
        // way as for the camera.
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            openAlbum(requestCode);
        }else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
        }
    }

    /**
     * 申请相机权限后打开扫码界面
     */
    private void requestScanPermission() {
        // Scanning needs only CAMERA, so it skips the storage check that the photo flows make.
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_SCAN);
        }else{
            openCapture();
        }
    }

    /**
     * 打开扫描界面
     */
    private void openCapture(){
        Intent intent = new Intent(this, CaptureActivity.class);
        // The scanned text comes back in the "result" extra for onActivityResult.
        startActivityForResult(intent, REQUEST_SCAN);
        AppUtils.overrideEnterTransition(this);
    }

    /**
     * 打开相册
     */
    private void openAlbum(int requestCode){
        Intent intent = new Intent(this, SelectPhotoActivity.class);
        startActivityForResult(intent, requestCode);
        AppUtils.overrideEnterTransition(this);
    }

    /**
     * 打开相机
     */
    private void openCamera(int requestCode){
        // The photo file is named by a UUID without dashes inside the camera directory, and any
        // missing parent directories are created first.
        File photo = new File(AppUtils.getCameraDir(this) + UUID.randomUUID().toString().replace("-", "") + ".jpg");
        if (!photo.getParentFile().exists()) {
            photo.getParentFile().mkdirs();
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Before Android 7.0 a file URI is passed. From 7.0 on, a new MediaStore picture under the
        // file's name is passed, because sharing file URIs with other apps is rejected there; the
        // media store keeps its file, which the camera app writes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            photoUri = Uri.fromFile(photo);
        } else {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, photo.getName());
            photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // isAllZero means every entry equals PERMISSION_GRANTED, which is 0. An empty result array,
        // as after a cancelled dialog, counts as denied.
        if (grantResults.length > 0 && AppUtils.isAllZero(grantResults)) {
            // A grant reruns the flow that asked for it. REQUEST_SAVE_IMG finishes the save using
            // the bitmap and path stored by requestSaveImg.
            switch (requestCode) {
                case REQUEST_SCAN:
                    openCapture();
                    break;
                case REQUEST_ALBUM:
                    openAlbum(REQUEST_ALBUM);
                    break;
                case REQUEST_CAMERA:
                    openCamera(REQUEST_CAMERA);
                    break;
                case REQUEST_HEAD_ALBUM:
                    openAlbum(REQUEST_HEAD_ALBUM);
                    break;
                case REQUEST_HEAD_CAMERA:
                    openCamera(REQUEST_HEAD_CAMERA);
                    break;
                case REQUEST_SAVE_IMG:
                    saveBitmap(pendingBitmap, pendingSavePath);
                    break;
            }
        } else{
            // A denial shows an explanation dialog for the permission that was asked. The
            // head-image requests reuse the album and camera messages.
            switch (requestCode){
                case REQUEST_SCAN:
                    AppUtils.showPermissionDialogWithMsg(QueryActivity.this, getString(R.string.scan_permission));
                    break;
                case REQUEST_ALBUM:
                    AppUtils.showPermissionDialogWithMsg(QueryActivity.this, getString(R.string.save_alum_permission));
                    break;
                case REQUEST_CAMERA:
                    AppUtils.showPermissionDialogWithMsg(QueryActivity.this, getString(R.string.camera_permission));
                    break;
                case REQUEST_HEAD_ALBUM:
                    AppUtils.showPermissionDialogWithMsg(QueryActivity.this, getString(R.string.save_alum_permission));
                    break;
                case REQUEST_HEAD_CAMERA:
                    AppUtils.showPermissionDialogWithMsg(QueryActivity.this, getString(R.string.camera_permission));
                    break;
                case REQUEST_SAVE_IMG:
                    AppUtils.showPermissionDialogWithMsg(QueryActivity.this, getString(R.string.save_img_permission));
                    break;
            }
        }
    }

    /**
     * 从云端获取最新的菜单信息
     */
    private void requestMenus(boolean show) {
        if(NetworkUtils.isNetworkAvailable(this)){
            // When shown, the dialog is dismissed at the start of getMenuListResult or by
            // requestFailureWithCode on a failure other than 1004.
            if(show) DialogHelper.getInstance().showLoading(this);

            if(presenter == null){
                presenter = new CodePresenter(this);
            }
            presenter.requestMenu(AppUtils.addCommonParams(this, null));
        }
    }

    /**
     * 从云端保存最新的菜单信息
     */
    @Override
    public void getMenuListResult(ObjModeBean<List<MenuBean>> result) {
        // The loading dialog is dismissed first, whatever the outcome.
        DialogHelper.getInstance().dismissLoading();
        // Only a response with code "0" and data replaces the menus; otherwise the cached menus
        // stay on screen.
        if(result != null && result.getCode().equals("0") && result.getData() != null){
            try{
                List<MenuBean> list = result.getData();
                if(menus == null){
                    menus = new ArrayList<>();
                }
                // menus is refilled in place and rendered before it is cached, so the saved JSON
                // matches what is shown.
                menus.clear();
                if(list != null){
                    menus.addAll(list);
                }

                // 先展示最新的菜单，
                renderMenus(menus);

                // 保存最新的菜单
                PrefsUtils.put(this, "all_menu", new Gson().toJson(menus));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void requestCommandResult(ObjModeBean<List<QueryResultBean>> result) {
        // Hides llProgress, which requestMenuJump and shareReferral turn on, then adds one reply
        // row per returned item.
        llProgress.setVisibility(View.GONE);
        try{
            List<QueryResultBean> list = result.getData();
            if(list != null && list.size() > 0){
                for(int i = 0; i < list.size(); i ++){
                    addReplyRecord(list.get(i).getContent());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 更换头像的监听
     */
    public OssUploader.ImageUploadListener headChangeListener = new OssUploader.ImageUploadListener() {
        @Override
        public void onUploadSuccess(String objectKey) {
            // After a successful upload, the returned object key is sent as headUrl together with
            // the user's id. changeHeadResult then closes the loading dialog opened by
            // uploadCroppedImage.
            SignPresenter presenter = new SignPresenter(QueryActivity.this);

            Map<String, String> params = new HashMap<>();
            params.put("userId", AppUtils.findUser().getUserId());
            params.put("headUrl", objectKey);

            presenter.requestSign(AppUtils.addCommonParams(QueryActivity.this, params));
        }

        @Override
        public void onUploadFailure() {
            DialogHelper.getInstance().dismissLoading();

            AppUtils.showShortToastRes(QueryActivity.this, R.string.change_head_fail);
        }

        @Override
        public void onProgress(long currentSize, long totalSize) {

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the shared CodePresenter is detached. The presenters created per call in other
        // methods are not kept in fields.
        if(presenter != null){
            presenter.detachView();
            presenter = null;
        }
    }

    /**
     * 监听头像更改消息
     */
    @Subscribe
    public void onHeadChange(ChangeHeadEvent changeHeadEvent){
        if(changeHeadEvent.isChange()){
            // All rows are rebound after a head change.
            if(recordAdapter != null) recordAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 裁剪完成后，上传图片信息
     */
    private void uploadCroppedImage(Uri uri){
        // The dialog stays until changeHeadResult or onUploadFailure dismisses it.
        DialogHelper.getInstance().showLoading(this);

        uploader.uploadUri(uri, 1, null);
    }

    @Override
    public void changeHeadResult(ObjModeBean<SignBean> info) {
        DialogHelper.getInstance().dismissLoading();

        // All stored user rows are deleted and replaced by the returned user info, with the token
        // and user id copied from the sign result. A failed delete is ignored and the save still
        // runs.
        if (info.getData() != null) {
            SignBean bean = info.getData();
            if(bean != null){
                UserInfoBean userInfoBean = bean.getUserInfo();
                if(userInfoBean != null) {
                    try {
                        DataSupport.deleteAll(UserInfoBean.class);
                    } catch (Exception e) {
                    }

                    userInfoBean.setToken(bean.getToken());
                    userInfoBean.setUserId(bean.getUserId());

                    userInfoBean.save();

                    if(recordAdapter != null) recordAdapter.notifyDataSetChanged();

                    AppUtils.showShortToastRes(QueryActivity.this, R.string.change_head_success);
                }
            }
        }
    }

    /**
     * 子菜单点击监听
     */
    public void childMenuClick(MenuBean bean){
        rlOperate.setVisibility(View.GONE);
        if(bean != null) {
            reportCategory(bean.getMenuId());
            handleMenuClick(bean);
        }
    }

    /**
     * 上报点击分类的埋点
     */
    private void reportCategory(String categoryId){
        Map<String, String> params = new HashMap<>();
        params.put("categoryId", categoryId);

        // The response is not read here.
        new ApiRequest().reportCategoryCount(AppUtils.addCommonParams(this, params));
    }

    /**
     * 处理菜单的点击事件
     */
    private void handleMenuClick(MenuBean bean){
        if(bean == null) return;

        // A menu with isLogin "1" sends a logged-out user to login. Cases "5", "7", "8" and "12"
        // check for a login again whatever the flag says.
        if(AppUtils.trimSafe(bean.getIsLogin()).equals("1") && AppUtils.findUser() == null){
            LoginActivity.start(this);
            return;
        }

        switch (AppUtils.trimSafe(bean.getJumpWay())){
            case "0": {
                String jumpWay = AppUtils.trimSafe(bean.getJumpWay());
                // A non-empty instruction code on the menu replaces instructionCode, and an empty
                // one leaves the previous value in place.
                if(jumpWay.equals("0") && !TextUtils.isEmpty(AppUtils.trimSafe(bean.getInstructionCode()))){
                    instructionCode = AppUtils.trimSafe(bean.getInstructionCode());
                }
                requestMenuJump(jumpWay, AppUtils.trimSafe(bean.getMenuId()));
                break;
            }
            case "1":
                AppUtils.startActivitySafely(this, new Intent(this, MineActivity.class));
                break;
            case "2": // h5链接
                if(!TextUtils.isEmpty(AppUtils.trimSafe(bean.getUrl()))){
                    Intent intent = new Intent(this, H5Activity.class);
                    intent.putExtra("title", AppUtils.trimSafe(bean.getName()));
                    intent.putExtra("url", AppUtils.trimSafe(bean.getUrl()));
                    AppUtils.startActivitySafely(this, intent);
                }
                break;
            case "3": // 二维码
                requestScanPermission();
                break;
            case "4": // 图片
                showPhotoPicker();
                break;
            case "5":
            case "7": // 推荐码
                if(AppUtils.findUser() == null){
                    LoginActivity.start(this);
                    return;
                }
                shareReferral(AppUtils.trimSafe(bean.getJumpWay()), AppUtils.trimSafe(bean.getMenuId()));
                break;
            case "6":
                new MiniProgramLauncher(this, MiniProgramLauncher.TYPE_MINI_PROGRAM).launch(AppUtils.trimSafe(bean.getToAppId()));
                break;
            case "8": // 提现
                if(AppUtils.findUser() == null){
                    LoginActivity.start(this);
                    return;
                }
                AppUtils.startActivitySafely(this, new Intent(this, WithdrawActivity.class));
                break;
            case "9": // 客服热线
                // The hotline URL is fetched only once; later clicks reuse hotlineUrl.
                if(!TextUtils.isEmpty(hotlineUrl)){
                    Intent intent = new Intent(this, H5Activity.class);
                    intent.putExtra("url", hotlineUrl);
                    AppUtils.startActivitySafely(this, intent);
                    break;
                }
                llProgress.setVisibility(View.VISIBLE);
                requestConfigByCode("ConsumerHotline");
                break;
            case "10": // 上报机型并打开检测
                // The model report and the check screen start together, and the report's outcome
                // has no effect on the screen.
                reportPhoneModel();
                openAutoCheck();
                break;
            case "11": // 所有参数
                AppUtils.startActivitySafely(this, new Intent(this, AllParamsActivity.class));
                break;
            case "12": // 点检记录
                if(AppUtils.findUser() == null){
                    LoginActivity.start(this);
                    return;
                }
                AppUtils.startActivitySafely(this, new Intent(this, CheckRecordActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 请求菜单对应的指令结果
     */
    private void requestMenuJump(String jumpWay, String menuId){
        if(NetworkUtils.isNetworkAvailable(this)){
            // Offline, nothing is shown and nothing is sent.
            llProgress.setVisibility(View.VISIBLE);
            Map<String, String> params = new HashMap<>();
            params.put("menuId", menuId);
            params.put("jumpWay", jumpWay);

            if(presenter == null){
                presenter = new CodePresenter(this);
            }
            presenter.requestCommandQuery(AppUtils.addCommonParams(this, params));
        }
    }

    /**
     * 携带深度链接请求菜单对应的指令结果
     */
    private void requestLinkedUrlJump(String jumpWay, String menuId, String linkedUrl){
        if(NetworkUtils.isNetworkAvailable(this)){
            Map<String, String> params = new HashMap<>();
            params.put("menuId", menuId);
            params.put("jumpWay", jumpWay);
            // An empty link, as after a failed short-link request, is left out of the params.
            if(!TextUtils.isEmpty(linkedUrl)) {
                params.put("linkedUrl", linkedUrl);
            }

            if(presenter == null){
                presenter = new CodePresenter(this);
            }
            presenter.requestCommandQuery(AppUtils.addCommonParams(this, params));
        }else{
            // Hides the progress that shareReferral turned on, because no request will answer it.
            llProgress.setVisibility(View.GONE);
        }
    }

    /**
     * 生成推荐深度链接并提交
     */
    private void shareReferral(String jumpWay, String menuId){
        UserInfoBean user = AppUtils.findUser();
        if(user == null){
            LoginActivity.start(this);
            return;
        }

        llProgress.setVisibility(View.VISIBLE);

        final LinkProperties linkProperties = new LinkProperties();
        linkProperties.setChannel("");
        linkProperties.setFeature("Share");
        linkProperties.addTag("LinkedME");
        linkProperties.addTag("gkhs");
        linkProperties.setStage("Live");
        linkProperties.setH5Url("https://linkedme.cc/h5/feature");
        // 附带推荐人标识
        linkProperties.addControlParameter("referee_code", user.getUserId());
        final LMUniversalObject universalObject = new LMUniversalObject();
        universalObject.setTitle(getString(R.string.app_name));

        universalObject.generateShortUrl(this, linkProperties, (shortUrl, error) -> {
            String url;
            if (error == null) {
                // Both outcomes of the callback continue to requestLinkedUrlJump. For example,
                // user id 42 gives the short URL followed by ?referee_code=42, and an error gives
                // an empty link.
                url = shortUrl + "?referee_code=" + user.getUserId();
                Logger.getInstance().debug("linkedme", "创建深度链接成功！创建的深度链接为：" + url);
            } else {
                url = "";
            }
            requestLinkedUrlJump(jumpWay, menuId, url);
        });
    }

    /**
     * 显示推荐码二维码
     */
    public void showRecommendCode(){
        if(AppUtils.findUser() == null){
            LoginActivity.start(this);
            return;
        }
        // Child menus are searched in order, and the first one whose jumpWay is "5" is shared.
        // When none matches, nothing happens.
        if(menus != null && menus.size() > 0){
            for(int i = 0; i < menus.size(); i ++){
                if(menus.get(i).getChildList() != null && menus.get(i).getChildList().size() > 0){
                    for(int j = 0; j < menus.get(i).getChildList().size(); j ++ ){
                        if(AppUtils.trimSafe(menus.get(i).getChildList().get(j).getJumpWay()).equals("5")){
                            shareReferral(AppUtils.trimSafe(menus.get(i).getChildList().get(j).getJumpWay()), AppUtils.trimSafe(menus.get(i).getChildList().get(j).getMenuId()));
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * 按编码查询系统参数（如客服热线链接）
     */
    private void requestConfigByCode(String code){
        if(NetworkUtils.isNetworkAvailable(this)){
            SysParamPresenter presenter = new SysParamPresenter(this);

            Map<String, String> params = new HashMap<>();
            params.put("code", code);

            presenter.requestSysParamsSimple(AppUtils.addCommonParams(this, params));
        } else {
            llProgress.setVisibility(View.GONE);
        }
    }

    /**
     * 获取参数回调
     */
    @Override
    public void getSysParamResult(ObjModeBean<SysParamBean> bean, String code){
        llProgress.setVisibility(View.GONE);

        try {
            SysParamBean configBean = bean.getData();
            // A blank or missing value only hides the progress; any non-blank value is cached and
            // opened.
            if(configBean != null && !TextUtils.isEmpty(AppUtils.trimSafe(configBean.getVal()))){
                hotlineUrl = AppUtils.trimSafe(configBean.getVal());

                Intent intent = new Intent(this, H5Activity.class);
                intent.putExtra("url", hotlineUrl);
                AppUtils.startActivitySafely(this, intent);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 保存指定图片
     */
    private void saveBitmap(Bitmap bitmap, String path){
        // Both a bitmap and a non-empty path are needed to start. The image is written to the
        // camera directory under a random .jpg name on a worker thread, and the toast is posted
        // back to the UI thread.
        if(bitmap == null || TextUtils.isEmpty(path)) return;
        String dir = AppUtils.getCameraDir(this);
        new Thread(() -> {
            boolean success = BitmapHelper.getInstance().saveBitmap(this, bitmap, dir, UUID.randomUUID().toString() + ".jpg");
            runOnUiThread(() -> {
                if (success) {
                    AppUtils.showLongToast(this, "图片已成功保存到相册");
                } else {
                    AppUtils.showShortToast(this, "图片保存失败，请重试");
                }
            });
        }).start();
    }

    /**
     * 申请保存原图
     */
    public void requestSaveImg(Bitmap bitmap, String path){
        this.pendingBitmap = bitmap;
        this.pendingSavePath = path;

        // The save starts right away only when both storage permissions are already held.
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            saveBitmap(pendingBitmap, pendingSavePath);
        }else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_SAVE_IMG);
        }
    }

    /**================================= static function ====================================**/
    /**
     * 提交OCR识别出的IMEI查询
     */
    public static void submitOcrImeis(QueryActivity activity, List<String> imeis){
        // Called from the OCR result listener in recognizeImage.
        activity.submitBatchQueries(imeis);
    }

    /**
     * 添加机器人回复消息
     */
    public static void addReplyRecordStatic(QueryActivity activity, String content){
        // Called from the OCR listener in recognizeImage for both the no-match outcome and the
        // error outcome.
        activity.addReplyRecord(content);
    }

    /**
     * Used by the drag listener in bindListeners, which passes false.
     */
    public static void setKeyboardVisible(QueryActivity activity, boolean show){
        activity.toggleKeyboard(show);
    }

}
