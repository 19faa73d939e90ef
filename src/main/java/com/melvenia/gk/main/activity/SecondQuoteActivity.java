/*
 * Shows a second-hand quote screen with nine fixed-height, four-column grids of quote entries fed
 * from QuoteCatalog, a zoomable image preview, a bottom action bar and a nearby-store card.
 * onCreate binds the views and runs initViews, which builds the grids and the preview pager,
 * requests two system parameters, and then either locates the device or asks for store info
 * without coordinates. Presenters report back through the SysParamView, StoreInfoView and
 * TimestampView callbacks, which fill sysParam, storeInfo and the preview. The bar and store
 * actions in the click handler ignore taps while the field they read is null. A quote is previewed
 * through getTimestamp, whose result supplies the image URL that then zooms open from the tapped
 * view.
 */
package com.melvenia.gk.main.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvenia.gk.R;
import com.melvenia.gk.bean.ObjModeBean;
import com.melvenia.gk.bean.SecondQuoteBean;
import com.melvenia.gk.bean.StoreInfoBean;
import com.melvenia.gk.bean.SysParamBean;
import com.melvenia.gk.bean.TimestampBean;
import com.melvenia.gk.common.activity.BaseActivity;
import com.melvenia.gk.view.RecyclerViewPager;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import app.image.ui.ImagePreviewAdapter;
import app.mvp.presenter.SysParamPresenter;
import app.mvp.view.SysParamView;
import app.client.core.external.wechat.MiniProgramLauncher;
import app.ui.adapter.SecondQuoteAdapter;
import app.presenter.QuoteCatalog;
import app.presenter.StoreInfoPresenter;
import app.presenter.TimestampPresenter;
import app.view.StoreInfoView;
import app.view.TimestampView;
import app.share.SharePlatform;
import app.share.SharePlatformChecker;
import app.media.AppUtils;
import app.media.BitmapHelper;
import app.media.DialogHelper;
import app.media.DisplayUtil;
import app.media.PhotoZoomInstant;
import app.media.PrefsUtils;
import app.media.StatusBarUtils;
import app.common.base.BaseRecyclerAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 二手报价
 */
public class SecondQuoteActivity extends BaseActivity implements ImagePreviewAdapter.PreviewListener, SysParamView, StoreInfoView, TimestampView {

    /**
     * Assigned by ButterKnife.bind in onCreate; every use below assumes that call has already run.
     */
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.srv_second_phone)
    public SuperRecyclerView srvSecondPhone;
    @BindView(R.id.srv_second_pad)
    public SuperRecyclerView srvSecondPad;
    @BindView(R.id.srv_ep_second_phone)
    public SuperRecyclerView srvEpSecondPhone;
    @BindView(R.id.srv_ep_second_pad)
    public SuperRecyclerView srvEpSecondPad;
    @BindView(R.id.srv_other)
    public SuperRecyclerView srvOther;
    @BindView(R.id.srv_all_category)
    public SuperRecyclerView srvAllCategory;
    @BindView(R.id.srv_second_pc)
    public SuperRecyclerView srvSecondPc;
    @BindView(R.id.srv_new_machine_quote)
    public SuperRecyclerView srvNewMachineQuote;
    @BindView(R.id.srv_new_machine_wholesale)
    public SuperRecyclerView srvNewMachineWholesale;
    @BindView(R.id.srv_difficult_model)
    public SuperRecyclerView srvDifficultModel;
    @BindView(R.id.view_bg)
    public View viewBg;
    @BindView(R.id.vp_pager)
    public RecyclerViewPager vpPager;
    @BindView(R.id.tv_img_count)
    public TextView tvImgCount;
    @BindView(R.id.fly_layout)
    public FrameLayout flyLayout;
    @BindView(R.id.ll_bottom)
    public LinearLayout llBottom;
    @BindView(R.id.tv_store)
    public TextView tvStore;
    @BindView(R.id.tv_distance)
    public TextView tvDistance;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_mobile)
    public TextView tvMobile;
    @BindView(R.id.tv_call)
    public TextView tvCall;
    @BindView(R.id.tv_addr)
    public TextView tvAddr;
    @BindView(R.id.tv_copy)
    public TextView tvCopy;
    @BindView(R.id.ll_store)
    public LinearLayout llStore;
    /**
     * Created with an empty list in initPhotoPager and handed to photoViewer; the page listener
     * reads its item count for the counter text.
     */
    public ImagePreviewAdapter photoAdapter;
    /**
     * Holds the bitmap from requestSaveImg while storage permission is being requested, so
     * onRequestPermissionsResult can still save it after a grant.
     */
    public Bitmap pendingBitmap;
    /**
     * Because both are final with constant initializers, these two codes are constant expressions
     * and can serve as case labels in onRequestPermissionsResult.
     */
    public final int storagePermissionRequest = 1001;
    public final int locationPermissionRequest = 1002;
    public PhotoZoomInstant photoViewer;
    /**
     * Null until getStoreInfoResult receives data; the copy, distance and call actions do nothing
     * while it is null.
     */
    public StoreInfoBean storeInfo;
    /**
     * getVal is the argument passed to the mini program launcher, and getDes is the number dialed
     * for customer service.
     */
    public SysParamBean sysParam;
    /**
     * Zero means no fix yet; requestStoreInfo sends empty coordinates while either value is still 0.
     */
    public double latitude = 0;
    public double longitude = 0;
    /**
     * Created on the first requestStoreInfo and reused after that; onDestroy detaches and drops
     * it.
     */
    public StoreInfoPresenter storeInfoPresenter;
    /**
     * The view tapped in the latest getTimestamp call; showQuoteImage zooms from its screen
     * rectangle, so a later tap before a result arrives replaces the origin.
     */
    public View sourceView;

    /**
     * Takes nothing beyond the context, so no data is passed to the screen.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SecondQuoteActivity.class);
        AppUtils.startActivitySafely(context, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_quote);
        StatusBarUtils.setStatusBar(this);
        StatusBarUtils.setStatusBarColor(this, R.color.white);
        // Binding must follow setContentView, which inflates the ids, and must come before
        // initViews, which uses every bound field.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching stops presenter results from reaching this destroyed activity. Nulling it
        // means a later requestStoreInfo would build a new presenter.
        if (storeInfoPresenter != null) {
            storeInfoPresenter.detachView();
            storeInfoPresenter = null;
        }
    }

    /**
     * Grids and the pager are set up before any request is sent, so the views are in place when
     * callbacks arrive; the two parameter requests and the location step run independently of each
     * other.
     */
    private void initViews() {
        tvTitle.setText(R.string.second_quote);
        // 初始化各个分类的网格布局
        initCategoryGrids();
        // 初始化图片预览
        initPhotoPager();
        //高值回收参数
        loadRecycleParam();
        //图片前缀参数
        loadImagePrefix();
        //检查定位权限
        checkLocationPermission();
    }

    /**
     * 检查定位权限
     */
    private void checkLocationPermission() {
        // There are three outcomes. With permission, the device is located first. Without it, and
        // with the location preference still true (its default), a dialog asks. Otherwise location
        // is skipped and store info loads without coordinates.
        String[] permissions = new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };
        // 检查是否有定位权限
        if (AppUtils.hasPermissions(this, permissions)) {
            // 获取位置
            requestLocation();
        } else if (PrefsUtils.getBoolean(this, "location", true)) {
            // 动态申请
            DialogHelper.getInstance().showTwoButtonDialog(SecondQuoteActivity.this, getString(R.string.warning_tip),
                    getString(R.string.location_tips), getString(R.string.unauthorized), getString(R.string.authorize), v -> {
                        // Refusing in this dialog stores false, so later visits skip the dialog
                        // and go straight to store info; a denial in the system prompt leaves the
                        // preference true.
                        PrefsUtils.put(SecondQuoteActivity.this, "location", false);
                        // 未授权 直接去获取门店信息
                        requestStoreInfo();
                    }, v -> ActivityCompat.requestPermissions(this, permissions, locationPermissionRequest));
        } else {
            // 未授权 直接去获取门店信息
            requestStoreInfo();
        }
    }

    /**
     * 初始化各个分类的网格布局及数据适配
     */
    private void initCategoryGrids() {
        // Each category gets the same treatment: a four-column grid, a SecondQuoteAdapter over one
        // QuoteCatalog list, refresh and load-more turned off, and an explicit height so the grid
        // takes exactly the space of its rows.
        QuoteCatalog quoteCatalog = new QuoteCatalog();

        int spanCount = 4;  // 每行4列
        // Fixed row height of 98dp converted to pixels; every grid height below is a multiple of
        // it.
        int itemHeight = DisplayUtil.getInstance().dpToPx(SecondQuoteActivity.this, 98.0F);


        // 全品类
        GridLayoutManager allCategoryLayoutManager = new GridLayoutManager(this, spanCount);
        srvAllCategory.setLayoutManager(allCategoryLayoutManager);
        BaseRecyclerAdapter allCategoryAdapter = new SecondQuoteAdapter(this, quoteCatalog.getLuxuryQuotes());
        srvAllCategory.setAdapter(allCategoryAdapter);
        // The lists are fixed, so pull-to-refresh and load-more stay off.
        srvAllCategory.setLoadMoreEnabled(false);
        srvAllCategory.setRefreshEnabled(false);
        // 计算行数（向上取整）
        int allCategoryRows = (allCategoryAdapter.data.size() / spanCount) +
                (allCategoryAdapter.data.size() % spanCount == 0 ? 0 : 1);
        // Rows are the ceiling of items over four: 10 items give 10/4 = 2, plus 1 for the
        // remainder of 2, so 3 rows and a height of 3 × itemHeight; an empty list gives height 0.
        srvAllCategory.getLayoutParams().height = allCategoryRows * itemHeight;

        // 手机专区
        GridLayoutManager phoneLayoutManager = new GridLayoutManager(this, spanCount);
        srvSecondPhone.setLayoutManager(phoneLayoutManager);
        BaseRecyclerAdapter srvPhoneAdapter = new SecondQuoteAdapter(this, quoteCatalog.getMobileQuotes());
        srvSecondPhone.setAdapter(srvPhoneAdapter);
        srvSecondPhone.setLoadMoreEnabled(false);
        srvSecondPhone.setRefreshEnabled(false);
        int phoneRows = (srvPhoneAdapter.data.size() / spanCount) +
                (srvPhoneAdapter.data.size() % spanCount == 0 ? 0 : 1);
        srvSecondPhone.getLayoutParams().height = phoneRows * itemHeight;

        // 平板专区
        GridLayoutManager tabletLayoutManager = new GridLayoutManager(this, spanCount);
        srvSecondPad.setLayoutManager(tabletLayoutManager);
        BaseRecyclerAdapter srvPadAdapter = new SecondQuoteAdapter(this, quoteCatalog.getTabletQuotes());
        srvSecondPad.setAdapter(srvPadAdapter);
        srvSecondPad.setLoadMoreEnabled(false);
        srvSecondPad.setRefreshEnabled(false);
        int padRows = (srvPadAdapter.data.size() / spanCount) +
                (srvPadAdapter.data.size() % spanCount == 0 ? 0 : 1);
        srvSecondPad.getLayoutParams().height = padRows * itemHeight;

        // 电脑专区
        GridLayoutManager pcLayoutManager = new GridLayoutManager(this, spanCount);
        srvSecondPc.setLayoutManager(pcLayoutManager);
        BaseRecyclerAdapter srvPcAdapter = new SecondQuoteAdapter(this, quoteCatalog.getLaptopQuotes());
        srvSecondPc.setAdapter(srvPcAdapter);
        srvSecondPc.setLoadMoreEnabled(false);
        srvSecondPc.setRefreshEnabled(false);
        int pcRows = (srvPcAdapter.data.size() / spanCount) +
                (srvPcAdapter.data.size() % spanCount == 0 ? 0 : 1);
        srvSecondPc.getLayoutParams().height = pcRows * itemHeight;

        // 新机报价
        GridLayoutManager domesticPhoneLayoutManager = new GridLayoutManager(this, spanCount);
        srvNewMachineQuote.setLayoutManager(domesticPhoneLayoutManager);
        // srvNewMachineQuote is filled from getDomesticPhoneQuotes, and below it
        // srvNewMachineWholesale is filled from getComputerQuotes; the local layout-manager names
        // follow those lists.
        BaseRecyclerAdapter srvNewMachineQuoteAdapter = new SecondQuoteAdapter(this, quoteCatalog.getDomesticPhoneQuotes());
        srvNewMachineQuote.setAdapter(srvNewMachineQuoteAdapter);
        srvNewMachineQuote.setLoadMoreEnabled(false);
        srvNewMachineQuote.setRefreshEnabled(false);
        int domesticRows = (srvNewMachineQuoteAdapter.data.size() / spanCount) +
                (srvNewMachineQuoteAdapter.data.size() % spanCount == 0 ? 0 : 1);
        srvNewMachineQuote.getLayoutParams().height = domesticRows * itemHeight;

        // 新机批发
        GridLayoutManager computerLayoutManager = new GridLayoutManager(this, spanCount);
        srvNewMachineWholesale.setLayoutManager(computerLayoutManager);
        BaseRecyclerAdapter srvNewMachineWholesaleAdapter = new SecondQuoteAdapter(this, quoteCatalog.getComputerQuotes());
        srvNewMachineWholesale.setAdapter(srvNewMachineWholesaleAdapter);
        srvNewMachineWholesale.setLoadMoreEnabled(false);
        srvNewMachineWholesale.setRefreshEnabled(false);
        int computerRows = (srvNewMachineWholesaleAdapter.data.size() / spanCount) +
                (srvNewMachineWholesaleAdapter.data.size() % spanCount == 0 ? 0 : 1);
        srvNewMachineWholesale.getLayoutParams().height = computerRows * itemHeight;

        // EP 手机
        GridLayoutManager phoneAccessoryLayoutManager = new GridLayoutManager(this, spanCount);
        srvEpSecondPhone.setLayoutManager(phoneAccessoryLayoutManager);
        // The EP phone and EP tablet grids are filled from getPhoneAccessoryQuotes and
        // getPopularTabletQuotes.
        BaseRecyclerAdapter srvEpPhoneAdapter = new SecondQuoteAdapter(this, quoteCatalog.getPhoneAccessoryQuotes());
        srvEpSecondPhone.setAdapter(srvEpPhoneAdapter);
        srvEpSecondPhone.setLoadMoreEnabled(false);
        srvEpSecondPhone.setRefreshEnabled(false);
        int phoneAccessoryRows = (srvEpPhoneAdapter.data.size() / spanCount) +
                (srvEpPhoneAdapter.data.size() % spanCount == 0 ? 0 : 1);
        srvEpSecondPhone.getLayoutParams().height = phoneAccessoryRows * itemHeight;

        // EP 平板
        GridLayoutManager popularTabletLayoutManager = new GridLayoutManager(this, spanCount);
        srvEpSecondPad.setLayoutManager(popularTabletLayoutManager);
        BaseRecyclerAdapter srvEpPadAdapter = new SecondQuoteAdapter(this, quoteCatalog.getPopularTabletQuotes());
        srvEpSecondPad.setAdapter(srvEpPadAdapter);
        srvEpSecondPad.setLoadMoreEnabled(false);
        srvEpSecondPad.setRefreshEnabled(false);
        int popularTabletRows = (srvEpPadAdapter.data.size() / spanCount) +
                (srvEpPadAdapter.data.size() % spanCount == 0 ? 0 : 1);
        srvEpSecondPad.getLayoutParams().height = popularTabletRows * itemHeight;

        // 其他
        GridLayoutManager miscDeviceLayoutManager = new GridLayoutManager(this, spanCount);
        srvOther.setLayoutManager(miscDeviceLayoutManager);
        BaseRecyclerAdapter srvOtherAdapter = new SecondQuoteAdapter(this, quoteCatalog.getMiscDeviceQuotes());
        srvOther.setAdapter(srvOtherAdapter);
        srvOther.setLoadMoreEnabled(false);
        srvOther.setRefreshEnabled(false);
        int miscDeviceRows = (srvOtherAdapter.data.size() / spanCount) +
                (srvOtherAdapter.data.size() % spanCount == 0 ? 0 : 1);
        srvOther.getLayoutParams().height = miscDeviceRows * itemHeight;

        // 疑难机型
        GridLayoutManager difficultModelLayoutManager = new GridLayoutManager(this, spanCount);
        srvDifficultModel.setLayoutManager(difficultModelLayoutManager);
        BaseRecyclerAdapter srvDifficultModelAdapter = new SecondQuoteAdapter(this, quoteCatalog.getPhoneBrandQuotesWithUrl());
        srvDifficultModel.setAdapter(srvDifficultModelAdapter);
        srvDifficultModel.setLoadMoreEnabled(false);
        srvDifficultModel.setRefreshEnabled(false);
        int difficultModelRows = (srvDifficultModelAdapter.data.size() / spanCount) +
                (srvDifficultModelAdapter.data.size() % spanCount == 0 ? 0 : 1);
        srvDifficultModel.getLayoutParams().height = difficultModelRows * itemHeight;
    }

    /**
     * After a fix, the doubles become decimal strings by concatenation, so 22.54 is sent as
     * "22.54"; the refused and denied paths reach here with both strings still empty.
     */
    private void requestStoreInfo() {
        if (storeInfoPresenter == null) {
            storeInfoPresenter = new StoreInfoPresenter(this);
        }
        Map<String, String> params = new HashMap<>();
        String lonStr = "";  // 经度
        String latStr = "";  // 纬度

        // 检查经纬度有效性
        if (longitude != 0 && latitude != 0) {
            lonStr = longitude + "";
            latStr = latitude + "";
        }

        // The reply arrives in getStoreInfoResult or in requestFailureWithCode, and either one
        // clears the loading shown by requestLocation.
        storeInfoPresenter.requestStoreInfo(lonStr, latStr);
    }

    /**
     * 初始化图片预览
     */
    private void initPhotoPager() {
        // Sets up the horizontal image pager behind the full-screen preview, starting with no
        // images; photoViewer is given the pager, its container, the counter and the background so
        // it can animate them.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        vpPager.setLayoutManager(layoutManager);
        ArrayList<String> list = new ArrayList<>();
        photoAdapter = new ImagePreviewAdapter(this, list);
        vpPager.setAdapter(photoAdapter);
        photoAdapter.setPreviewListener(this);
        photoViewer = new PhotoZoomInstant();
        photoViewer.init(this, photoAdapter, vpPager, flyLayout, tvImgCount, viewBg);
        // 图片滑动监听，同步指示器位置
        vpPager.addOnPageChangedListener((oldPosition, newPosition) -> {
            if (photoViewer != null) {
                photoViewer.setPosition(newPosition);
            }
            if (photoAdapter != null && tvImgCount != null) {
                // Keeps the viewer position and the "n/total" counter in step with swipes: moving
                // to index 2 of 5 items shows "3/5".
                tvImgCount.setText((newPosition + 1) + "/" + photoAdapter.getItemCount());
            }
        });
    }

    /**
     * Passes straight to photoViewer and does nothing if the viewer was never created.
     */
    public void showPhotoView(List<String> pathList, int position, List<Rect> rects, int columnCount, int type, int mode) {
        if (photoViewer != null) {
            photoViewer.showWithMode(pathList, position, rects, columnCount, type, mode);
        }
    }


    @OnClick({R.id.ll_back, R.id.ll_order, R.id.ll_contact_cs, R.id.ll_distance, R.id.ll_call, R.id.ll_copy})
    public void onViewClicked(View view) {
        // Dispatches on the clicked id; an id without a branch falls through, and nothing happens.
        int viewId = view.getId();
        if (viewId == R.id.ll_back) {
            onBackPressed();
        } else if (viewId == R.id.ll_order) {
            // The order action needs a non-empty sysParam val, so the tap is ignored until the
            // recycle_param result arrives.
            if (sysParam != null && !TextUtils.isEmpty(sysParam.getVal())) {
                // Cancel has no listener and only closes the dialog; confirming checks that WeChat
                // is installed before launching, and shows a toast when it is missing.
                DialogHelper.getInstance().showTwoButtonDialog(SecondQuoteActivity.this, getString(R.string.warning_tip), "即将为您跳转示例公司报价微信小程序，点击确定同意跳转",
                        getString(R.string.cancel), getString(R.string.ok), null, v -> {
                            //判断是否安装微信
                            if (SharePlatformChecker.getInstance().isInstalled(SecondQuoteActivity.this, SharePlatform.WEIXIN)) {
                                new MiniProgramLauncher(SecondQuoteActivity.this, MiniProgramLauncher.TYPE_MINI_PROGRAM).launch(sysParam.getVal());
                            } else {
                                AppUtils.showShortToastRes(this, R.string.uninstall_wechat);
                            }
                        });
            }

        } else if (viewId == R.id.ll_contact_cs) {
            // Customer service dials sysParam des, so this tap also waits for the recycle_param
            // result.
            if (sysParam != null && !TextUtils.isEmpty(sysParam.getDes())) {
                AppUtils.dialPhone(SecondQuoteActivity.this, sysParam.getDes());
            }
        } else if (viewId == R.id.ll_copy) {
            if (storeInfo != null) {
                try {
                    ClipboardManager manager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    if (manager != null) {
                        // Copies consignee, mobile and address as one plain-text clip separated by
                        // single spaces; any exception from the clipboard shows the failure toast
                        // instead.
                        ClipData data = ClipData.newPlainText(null, new StringBuffer().append(storeInfo.getConsignee())
                                .append(" ").append(storeInfo.getMobile()).append(" ")
                                .append(storeInfo.getAddress()).toString());
                        manager.setPrimaryClip(data);
                        AppUtils.showShortToastRes(SecondQuoteActivity.this, R.string.copy_success);
                    }
                } catch (Exception e) {
                    AppUtils.showShortToastRes(SecondQuoteActivity.this, R.string.copy_fail);
                }
            }
        } else if (viewId == R.id.ll_distance) {
            if (storeInfo != null) {
                // Navigation targets the store's own coordinates, not the device location.
                AppUtils.showNavigationDialog(SecondQuoteActivity.this, storeInfo.getLatitude(), storeInfo.getLongitude());
            }
        } else if (viewId == R.id.ll_call) {
            if (storeInfo != null) {
                AppUtils.dialPhone(SecondQuoteActivity.this, storeInfo.getMobile());
            }
        }
    }

    /**
     * Failure callback reached through the view interfaces; it clears any loading dialog and
     * toasts errorStr.
     */
    @Override
    public void requestFailureWithCode(int code, String errorStr) {
        DialogHelper.getInstance().dismissLoading();
        AppUtils.showShortToast(this, errorStr);
    }

    /**
     * 关闭预览
     */
    @Override
    public void onBackPressed() {
        // While the preview container is visible, back closes the preview with its exit animation
        // instead of leaving; ll_back routes here too, so the title-bar back button does the same.
        if (flyLayout.getVisibility() == View.VISIBLE) {
            if (photoViewer != null) {
                photoViewer.animateOut(null);
            }
            return;
        }
        super.onBackPressed();
    }


    /**
     * 下载图片
     */
    @Override
    public void requestSaveImg(Bitmap bitmap) {
        // The bitmap is stored before the permission check because a permission request leaves
        // this method, and the grant comes back in onRequestPermissionsResult.
        this.pendingBitmap = bitmap;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            saveImage(pendingBitmap);
        } else {
            // 未授权，申请权限
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE}, storagePermissionRequest);
        }
    }

    /**
     * Returns quietly on a null bitmap. The save uses a random UUID file name, so repeated saves
     * do not overwrite each other, and the result toast is posted back to the UI thread.
     */
    private void saveImage(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        // 以随机文件名保存图片
        String saveDir = AppUtils.getCameraDir(this);
        // The target directory is resolved on the calling thread before the worker starts; only
        // the write runs off the UI thread.
        new Thread(() -> {
            boolean saveResult = BitmapHelper.getInstance().saveBitmap(SecondQuoteActivity.this, bitmap, saveDir, UUID.randomUUID().toString() + ".jpg");
            runOnUiThread(() -> {
                if (saveResult) {
                    // 保存成功
                    AppUtils.showShortToast(SecondQuoteActivity.this, getString(R.string.save_success));
                } else {
                    // 保存失败
                    AppUtils.showShortToast(SecondQuoteActivity.this, getString(R.string.save_fail));
                }
            });
        }).start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only a non-empty result that AppUtils.isAllZero accepts counts as granted, and
        // PERMISSION_GRANTED is 0 in Android. An empty array, which Android delivers when the
        // request is interrupted, takes the denial branch.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 处理权限结果
        if (grantResults.length > 0 && AppUtils.isAllZero(grantResults)) {
            switch (requestCode) {
                case storagePermissionRequest:
                    saveImage(pendingBitmap);
                    break;
                case locationPermissionRequest:
                    // A location grant locates first; the fix then triggers the store request, or
                    // a null fix only closes the loading.
                    requestLocation();
                    break;

            }
        } else {
            // A storage denial leaves pendingBitmap unsaved and sends the user to the permission
            // dialog, while a location denial still loads store info, without coordinates.
            switch (requestCode) {
                case storagePermissionRequest:
                    AppUtils.showPermissionDialog(SecondQuoteActivity.this);
                    break;
                case locationPermissionRequest:
                    requestStoreInfo();
                    break;
            }
        }
    }


    @Override
    public void getSysParamResult(ObjModeBean<SysParamBean> result, String code) {
        // Both system parameter loaders create presenters with this view; only the recycle_param
        // result holds the order and contact values, so the image prefix never replaces them.
        if (result != null && null != result.getData() && "recycle_param".equals(code)) {
            try {
                sysParam = result.getData();
                if (sysParam != null && !TextUtils.isEmpty(AppUtils.trimSafe(sysParam.getVal()))
                        && !TextUtils.isEmpty(AppUtils.trimSafe(sysParam.getDes()))) {
                    // The bar is shown only when both trimmed values are non-empty, and nothing
                    // here hides it again.
                    llBottom.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void getStoreInfoResult(ObjModeBean<StoreInfoBean> result) {
        // Closes the loading shown by requestLocation; a null result or null data leaves storeInfo
        // and the card unchanged.
        DialogHelper.getInstance().dismissLoading();
        if (result != null && result.getData() != null) {
            storeInfo = result.getData();
            showStoreInfo();
        }
    }

    /**
     * 获取时间戳-跳转到图片预览
     */
    public void getTimestamp(SecondQuoteBean quote, View view) {
        // The loading stays up until a result callback dismisses it; the quote travels with the
        // request and comes back in getTimestampResult.
        DialogHelper.getInstance().showLoading(this);
        this.sourceView = view;
        Map<String, String> params = new HashMap<>();
        params.put("platform", "app_android");
        params.put("quote_key", quote.getUrlIndex());
        //请求时间戳
        new TimestampPresenter(this).requestTimestamp(quote, params);
    }

    @Override
    public void getTimestampResult(ObjModeBean<TimestampBean> result, SecondQuoteBean secondQuote) {
        // Opens the preview only when is_see trims to "true" in any letter case and a
        // quotation_url is present; otherwise the loading closes and nothing else happens.
        DialogHelper.getInstance().dismissLoading();
        if (result != null && result.getData() != null && secondQuote != null && AppUtils.trimSafe(result.getData()
                .getIs_see()).equalsIgnoreCase("true")) {
            if (!TextUtils.isEmpty(result.getData().getQuotation_url())) {
                // The quote's url is overwritten with the server URL before showQuoteImage reads
                // it back.
                secondQuote.setUrl(result.getData().getQuotation_url());
                //跳转图片预览
                showQuoteImage(secondQuote);
            }
        }
    }

    /**
     * Forwards hideIndex to photoViewer.animateToPosition when the viewer exists.
     */
    @Override
    public void hidePhotoView(int hideIndex) {
        if (photoViewer != null) {
            photoViewer.animateToPosition(hideIndex);
        }
    }

    /**
     * 图片地址显示
     */
    private void showQuoteImage(SecondQuoteBean secondQuote) {
        // Builds a one-item preview whose start rectangle is sourceView's bounds as returned by
        // AppUtils.getGlobalRects.
        List<String> pathList = new ArrayList<>();
        pathList.add(secondQuote.getUrl());
        List<View> views = new ArrayList<>();
        views.add(sourceView);
        List<Rect> rects = AppUtils.getGlobalRects(views);
        // A single image at index 0, zooming from sourceView's rectangle: one column, type 50,
        // mode 1.
        showPhotoView(pathList, 0, rects, 1, 50, 1);
    }

    /**
     * 显示门店信息
     */
    private void showStoreInfo() {
        // Reveals the store card and fills it with trimmed values; a distance of "false" shows
        // blank, and any other value gets a Km suffix, so "3.2" shows "3.2Km".
        if (storeInfo != null) {
            llStore.setVisibility(View.VISIBLE);
            tvStore.setText(AppUtils.trimSafe(storeInfo.getName()));
            if (AppUtils.trimSafe(storeInfo.getDistance()).equals("false")) {
                tvDistance.setText("");
            } else {
                tvDistance.setText(AppUtils.trimSafe(storeInfo.getDistance()) + "Km");
            }
            tvName.setText(AppUtils.trimSafe(storeInfo.getConsignee()));
            tvMobile.setText(AppUtils.trimSafe(storeInfo.getMobile()));
            tvAddr.setText(AppUtils.trimSafe(storeInfo.getAddress()));
        }
    }

    // ========== 腾讯地图定位 ==========
    private void requestLocation() {
        // Shows loading first. The callback dismisses it when no location comes back; otherwise
        // the store-info result or failure dismisses it.
        DialogHelper.getInstance().showLoading(this);
        TencentLocationManager locationManager = TencentLocationManager.getInstance(getApplicationContext());
        // The callback holds the activity only weakly, so a pending location request does not keep
        // a finished activity in memory.
        LocationCallback callback = new LocationCallback(new WeakReference<>(SecondQuoteActivity.this));
        TencentLocationRequest request = TencentLocationRequest.create();
        // Requests one fresh fix with the cache disabled and GPS allowed. The callback is
        // delivered on the main looper, so it may update views and call requestStoreInfo directly.
        request.setRequestLevel(3)
                .setAllowCache(false)
                .setAllowGPS(true)
                .setLocMode(10)
                .setIndoorLocationMode(true);

        // 启动独立线程请求定位
        new Thread(() -> locationManager.requestSingleFreshLocation(request, callback, Looper.getMainLooper())).start();

    }


    // 定位结果回调
    public static class LocationCallback implements TencentLocationListener {
        /**
         * Once the activity has been collected this reference returns null, and onLocationChanged
         * then does nothing.
         */
        public WeakReference<SecondQuoteActivity> activityRef;

        public LocationCallback(WeakReference<SecondQuoteActivity> activityRef) {
            this.activityRef = activityRef;
        }

        @Override
        public void onLocationChanged(TencentLocation location, int error, String reason) {
            // A fix copies the coordinates into the activity and requests store info with them; a
            // null location only closes the loading, so no store request is sent on that path.
            if (activityRef != null) {
                SecondQuoteActivity activity = activityRef.get();
                if (activity != null) {
                    if (location != null) {
                        activity.latitude = location.getLatitude();
                        activity.longitude = location.getLongitude();
                        //获取到位置  定位成功时去获取门店信息
                        activity.requestStoreInfo();
                    } else {
                        DialogHelper.getInstance().dismissLoading();
                    }
                }
            }
        }
        /**
         * Status updates are ignored; only the location result is used.
         */
        @Override
        public void onStatusUpdate(String name, int status, String desc) {}
    }

    /**
     * 加载系统参数-图片前缀
     */
    private void loadImagePrefix() {
        Map<String, String> params = new HashMap<>();
        // Loaded once on creation; getSysParamResult keeps only the recycle_param result.
        params.put("code", "second_img_prefix");
        // Each loader builds its own SysParamPresenter bound to this activity and passes the map
        // through AppUtils.addCommonParams before sending.
        SysParamPresenter sysParamPresenter = new SysParamPresenter(this);
        sysParamPresenter.requestSysParamsSimple(AppUtils.addCommonParams(this, params));
    }

    /**
     * 加载系统参数-高值回收参数
     */
    private void loadRecycleParam() {
        Map<String, String> params = new HashMap<>();
        // Same request path as loadImagePrefix with a different code; this result lands in
        // sysParam.
        params.put("code", "recycle_param");
        // This is a second, separate presenter instance; the two requests may return in either
        // order, and only the code argument of getSysParamResult tells them apart.
        SysParamPresenter sysParamPresenter = new SysParamPresenter(this);
        sysParamPresenter.requestSysParamsSimple(AppUtils.addCommonParams(this, params));
    }

}
