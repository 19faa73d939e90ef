/*
 * Runs a chat-style query screen with three parts: a bar of up to three menu tabs with pop-up
 * sub-menus, a text input with send and add buttons, and a list of query and reply records stored
 * with LitePal. Typed text, scanned QR results and codes read from photos by OCR go through
 * sendQuery or submitQueries. These save a query row and send requests through a shared
 * CodePresenter, whose callbacks on this class add reply rows. pendingQueries links each batch
 * request to its retry data by a random key. Menus and instruction codes are cached in preferences
 * so they can show before the network answers. A separate head image flow runs through camera or
 * album, cropping, upload and a sign request.
 */
package com.melvenia.gk.main.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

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
import com.melvenia.gk.common.activity.CropImageActivity;
import com.melvenia.gk.common.activity.H5Activity;
import com.melvenia.gk.login.activity.LoginActivity;
import com.melvenia.gk.mine.activity.MineActivity;
import com.melvenia.gk.qrcode.activity.CaptureActivity;
import com.melvenia.gk.qrcode.activity.SelectPhotoActivity;
import com.melvenia.gk.withdraw.activity.WithdrawActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.microquation.linkedme.android.indexing.LMUniversalObject;
import com.microquation.linkedme.android.util.LinkProperties;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import app.check.query.ModelInfoPresenter;
import app.ui.DeviceInfoUtils;
import app.check.callback.ModelInfoCallback;
import app.client.core.common.file.FileType;
import app.base.fragment.LazyFragment;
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
import app.media.DateUtils;
import app.media.DisplayUtil;
import app.client.core.util.FileUtils;
import app.media.ImageLoader;
import app.media.Logger;
import app.media.NetworkUtils;
import app.media.OssUploader;
import app.media.PrefsUtils;
import app.ui.dialog.ActionSheet;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.litepal.crud.DataSupport;

/**
 * Implements the presenter view callbacks, so presenters built with this fragment deliver to the
 * result methods below. It also implements LoadingListener, so pull-to-refresh on srvRecord calls
 * onRefresh.
 */
public class QueryFragment extends LazyFragment implements CodeView, ModelInfoCallback, SysParamView, SignView, SuperRecyclerView.LoadingListener {
    /**
     * Set in initView and released in onDestroyView; null before the first bind.
     */
    public Unbinder unbinder;
    // ----- Views -----
    @BindView(R.id.srv_record)
    public SuperRecyclerView srvRecord;
    @BindView(R.id.iv_key)
    public ImageView ivKey;
    @BindView(R.id.btn_send)
    public Button btnSend;
    @BindView(R.id.srv_item)
    public SuperRecyclerView srvItem;
    @BindView(R.id.rl_operate)
    public RelativeLayout rlOperate;
    @BindView(R.id.iv_arrow)
    public ImageView ivArrow;
    @BindView(R.id.ll_query)
    public LinearLayout llQuery;
    @BindView(R.id.edt_content)
    public EditText edtContent;
    @BindView(R.id.cl_root)
    public ConstraintLayout clRoot;
    @BindView(R.id.btn_add)
    public Button btnAdd;
    @BindView(R.id.ll_query_domestic)
    public LinearLayout llQueryDomestic;
    @BindView(R.id.ll_query_apple)
    public LinearLayout llQueryApple;
    @BindView(R.id.ll_more)
    public LinearLayout llMore;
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
    @BindView(R.id.ll_progress)
    public LinearLayout llProgress;
    @BindView(R.id.fr_loading)
    public FrameLayout frLoading;

    // ----- Presenter -----
    public CodePresenter presenter;

    // ----- Adapters -----
    public RecordAdapter recordAdapter;
    /**
     * Holds the children of the tab that was opened last; showSubMenu replaces its data, and
     * setupItemList attaches it to srvItem.
     */
    public MenuAdapter menuAdapter;

    // ----- Data -----
    public List<MenuBean> menus;
    /**
     * Built in initData from Build values and storage sizes, then overwritten field by field in
     * getModelInfoResult; openAutoCheck passes it as the "model" extra.
     */
    public CheckRecordBean deviceInfo;
    /**
     * Known instruction codes, loaded from the command_code preference at start and replaced by
     * getAllCodesResult; sendQuery compares input with them exactly after trimming.
     */
    public List<CommandBean> commandList;

    // ----- Uploader -----
    public OssUploader imageUploader;

    // ----- Layout sizes -----
    public int screenWidth;
    /**
     * Pixel sizes filled by computeLayoutSizes and read by positionArrow and positionItemList;
     * they stay 0 until showMenus has run once with a non-empty list.
     */
    public int itemWidth;
    public int leftOffset;
    public int arrowInset;
    public int itemBottomMargin;
    public int arrowBottomMargin;
    public int itemSpacing;
    // 待返回的查询
    public ConcurrentHashMap<String, QueryBean> pendingQueries;
    // Camera
    public Uri cameraImageUri;
    // Request codes
    public final int requestScan = 1001;
    /**
     * The same codes serve both startActivityForResult and requestPermissions, so one value routes
     * both the permission answer and the activity result. requestQuery instead tags presenter
     * query requests so that requestFailureWithCode can tell query failures apart.
     */
    public final int requestAlbum = 1002;
    public final int requestCamera = 1003;
    public final int requestQuery = 1004;
    public final int requestAlbumHead = 1005;
    public final int requestCameraHead = 1006;
    public final int requestCrop = 1007;
    /**
     * Last srvRecord height seen by the pre-draw listener; 0 means no height has been recorded
     * yet.
     */
    public int recordListHeight = 0;

    /**
     * Instruction code chosen by sendQuery or a menu click. It stays set, is copied into every
     * QueryBean of later batches, and is sent as instructionCode on a retry.
     */
    public String lastCommandCode = "";
    /**
     * Empty until getSysParamResult stores the fetched value; from then on jump way 9 opens it
     * without a request.
     */
    public String hotlineUrl = "";

    /**
     * After a head image upload succeeds, the new URL is sent with the user id. changeHeadResult
     * then hides the loading view, and onUploadFailure hides it here on failure.
     */
    public OssUploader.ImageUploadListener uploadCallback = new OssUploader.ImageUploadListener() {
        // Dereferences findUser() without a check, so a logged-in user is required;
        // changeHeadPortrait checks this before starting the flow. The sign answer arrives in
        // changeHeadResult.
        @Override
        public void onUploadSuccess(String path) {
            SignPresenter presenter = new SignPresenter(QueryFragment.this);
            Map<String, String> params = new HashMap<>();
            params.put("userId", AppUtils.findUser().getUserId());
            params.put("headUrl", path);
            presenter.requestSign(AppUtils.addCommonParams(getActivity(), params));
        }

        @Override
        public void onUploadFailure() {
            frLoading.setVisibility(View.GONE);
            AppUtils.showShortToastRes(getActivity(), R.string.change_head_fail);
        }

        // Progress is ignored; the loading overlay is the only sign of activity during an upload.
        @Override
        public void onProgress(long progress, long total) {

        }
    };

    public QueryFragment() {
        // Required empty public constructor
    }

    /**
     * Takes no arguments; all state is set up later in initView and initData.
     */
    public static QueryFragment newInstance() {
        QueryFragment fragment = new QueryFragment();
        return fragment;
    }

    /**
     * Unregisters from EventBus, matching initView, then detaches and drops the shared
     * CodePresenter; any later request method would build a new one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }

    /**
     * Clears the bound view fields and click listeners. The null check covers a view that was
     * never bound, and unbind throws if the same binding is unbound twice.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) unbinder.unbind();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_query;
    }

    /**
     * Binds the views before initData uses them. The isRegistered check matters because EventBus
     * throws when the same subscriber registers twice, which happens if the view is created again
     * while the fragment is still registered.
     */
    @Override
    public void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Order matters. Cached menus show first, the record list and listeners need the bound views,
     * and the menu request shows its loading overlay only when no cached menu was shown.
     */
    @Override
    public void initData() {
        loadCachedMenus();
        setupRecordList();
        setupListeners();
        initOcrToken();
        // Example: with three cached menus this passes false, so the overlay stays hidden while
        // fresh menus load.
        loadMenus(menus == null || menus.size() == 0);
        requestUserInfo();

        // Image uploader
        imageUploader = new OssUploader(getActivity());
        imageUploader.setImageListener(uploadCallback);
        // 设备信息
        deviceInfo = new CheckRecordBean();
        deviceInfo.setPhoneName("");
        deviceInfo.setNetwork("");
        deviceInfo.setBrand(Build.BRAND);
        deviceInfo.setPhoneType(Build.MODEL);
        deviceInfo.setRam(DeviceInfoUtils.getRamSize());
        deviceInfo.setRom(DeviceInfoUtils.getRomSize());
        reportDeviceModel(deviceInfo.getPhoneType());
    }

    /**
     * Reads the JSON written by getMenuListResult and getAllCodesResult. Parse errors are
     * swallowed, so a damaged cache acts like no cache: menus stays null and initData then loads
     * menus with the overlay shown.
     */
    private void loadCachedMenus() {
        String menuStr = PrefsUtils.getString(getActivity(), "all_menu");
        if (!TextUtils.isEmpty(menuStr)) {
            try {
                Gson gson = new Gson();
                // The anonymous TypeToken keeps the generic element type, so Gson builds MenuBean
                // objects rather than maps.
                Type type = new TypeToken<List<MenuBean>>() {
                }.getType();
                menus = gson.fromJson(menuStr, type);
                if (menus != null && menus.size() > 0) {
                    showMenus(menus);
                }
            } catch (Exception e) {
            }
        }
        String codeStr = PrefsUtils.getString(getActivity(), "command_code");
        if (!TextUtils.isEmpty(codeStr)) {
            try {
                Gson gson = new Gson();
                Type type = new TypeToken<List<CommandBean>>() {
                }.getType();
                commandList = gson.fromJson(codeStr, type);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Shows the newest page of saved records followed by a marker row. Refresh is enabled and
     * load-more disabled, because older records are added at the top by onRefresh.
     */
    private void setupRecordList() {
        srvRecord.setArrowRoad(true);
        List<RecordBean> recordBeans = loadRecordPage();
        appendEndMarker(recordBeans);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        srvRecord.setLayoutManager(layoutManager);
        srvRecord.setRefreshEnabled(true);
        srvRecord.setLoadMoreEnabled(false);
        srvRecord.setLoadingListener(this);
        srvRecord.setRefreshProgressStyle(28);
        srvRecord.setLoadingMoreProgressStyle(23);
        srvRecord.setAdapter(recordAdapter);
        // Scrolling to position getItemCount() with offset Integer.MIN_VALUE pins the list at its
        // end; the same scroll runs again after 500 ms through a Handler.
        layoutManager.scrollToPositionWithOffset(recordAdapter.getItemCount(), Integer.MIN_VALUE);
        new Handler().postDelayed(() ->
                layoutManager.scrollToPositionWithOffset(recordAdapter.getItemCount(), Integer.MIN_VALUE), 500);
    }

    /**
     * Requests the OCR access token ahead of time. Success needs no action here and errors are
     * only printed; recognizeImage still ends in its own onError, which adds the scan_no_content
     * row.
     */
    private void initOcrToken() {
        OnResultListener<AccessToken> listener = new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
            }
        };
        OCR.getInstance(getActivity()).initAccessToken(listener, getActivity().getApplicationContext());
    }

    /**
     * Keyset paging: the id of the first adapter row is the cursor, so each call fetches up to 10
     * records older than any shown. Example: if the top row has id 41, the query returns ids 40
     * down to 31, and reversing gives 31..40 for insertion at the top. With no rows it takes the
     * 10 newest.
     */
    private List<RecordBean> loadRecordPage() {
        String lastId = "";
        if (recordAdapter != null && recordAdapter.data != null && recordAdapter.data.size() > 0) {
            lastId = "" + recordAdapter.data.get(0).getId();
        }
        List<RecordBean> result;
        if (!TextUtils.isEmpty(lastId)) {
            result = DataSupport.select("*")
                    .where("id < ?", lastId)
                    .order("id desc")
                    .limit(10)
                    .find(RecordBean.class);
        } else {
            result = DataSupport.select("*")
                    .order("id desc")
                    .limit(10)
                    .find(RecordBean.class);
        }
        // Returns null or an oldest-first list; onRefresh checks for null, and appendEndMarker
        // skips null.
        if (result == null) return null;
        Collections.reverse(result);
        return result;
    }

    /**
     * Uses itemWidth as the minimum width, so computeLayoutSizes must run first, as it does in
     * showMenus.
     */
    private void setupItemList() {
        srvItem.setMinimumWidth(itemWidth);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        srvItem.setLayoutManager(layoutManager);
        srvItem.setRefreshEnabled(false);
        srvItem.setLoadMoreEnabled(false);
        srvItem.setAdapter(menuAdapter);
    }

    /**
     * Splits the width to the right of a fixed 55 dp left area evenly among at most three tabs.
     * Example: a 1080 px width at 3 px per dp gives leftOffset 165, and with three menus itemWidth
     * is (1080 - 165) / 3 = 305. It reads the menus field and divides by its size, so it runs only
     * after menus holds an entry.
     */
    private void computeLayoutSizes() {
        int count = Math.min(menus.size(), 3);
        screenWidth = DisplayUtil.getInstance().getActivityWidth(getActivity());
        arrowInset = DisplayUtil.getInstance().dpToPx(getActivity(), 5);
        itemSpacing = DisplayUtil.getInstance().dpToPx(getActivity(), 15);
        leftOffset = DisplayUtil.getInstance().dpToPx(getActivity(), 55);
        itemWidth = (screenWidth - leftOffset) / count;
        itemBottomMargin = DisplayUtil.getInstance().dpToPx(getActivity(), 70);
        arrowBottomMargin = DisplayUtil.getInstance().dpToPx(getActivity(), 64);
    }

    // ----- Menu display -----
    private void showMenus(List<MenuBean> menuList) {
        // Returning on null or empty input keeps computeLayoutSizes from dividing by zero.
        // Otherwise the screen switches to menu mode: the tab bar is shown, the text input and its
        // buttons are hidden, and the keyboard icon is set to its open image.
        if (menuList == null || menuList.size() <= 0) return;

        computeLayoutSizes();
        setupItemList();

        llQuery.setVisibility(View.VISIBLE);
        edtContent.setVisibility(View.GONE);
        btnSend.setVisibility(View.GONE);
        btnAdd.setVisibility(View.GONE);
        ivKey.setImageResource(R.mipmap.btn_open_keyboard);

        // Tab count follows the list size: 1 shows only the first tab, 2 shows two, and 3 or more
        // shows three from items 0 to 2, with later items not shown as tabs. A blank icon hides
        // that tab's image but keeps its label.
        switch (menuList.size()) {
            case 1:
                llQueryDomestic.setVisibility(View.VISIBLE);
                llQueryApple.setVisibility(View.GONE);
                llMore.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(AppUtils.trimSafe(menuList.get(0).getIcon()))) {
                    sdvQueryDomestic.setVisibility(View.VISIBLE);
                    ImageLoader.displayImage(sdvQueryDomestic, AppUtils.trimSafe(menuList.get(0).getIcon()), R.mipmap.ico_android);
                } else {
                    sdvQueryDomestic.setVisibility(View.GONE);
                }
                tvQueryDomestic.setText(AppUtils.trimSafe(menuList.get(0).getName()));
                break;
            case 2:
                llQueryDomestic.setVisibility(View.VISIBLE);
                llQueryApple.setVisibility(View.VISIBLE);
                llMore.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(AppUtils.trimSafe(menuList.get(0).getIcon()))) {
                    sdvQueryDomestic.setVisibility(View.VISIBLE);
                    ImageLoader.displayImage(sdvQueryDomestic, AppUtils.trimSafe(menuList.get(0).getIcon()), R.mipmap.ico_android);
                } else {
                    sdvQueryDomestic.setVisibility(View.GONE);
                }
                tvQueryDomestic.setText(AppUtils.trimSafe(menuList.get(0).getName()));
                if (!TextUtils.isEmpty(AppUtils.trimSafe(menuList.get(1).getIcon()))) {
                    sdvQueryApple.setVisibility(View.VISIBLE);
                    ImageLoader.displayImage(sdvQueryApple, AppUtils.trimSafe(menuList.get(1).getIcon()), R.mipmap.ico_iphone);
                } else {
                    sdvQueryApple.setVisibility(View.GONE);
                }
                tvQueryApple.setText(AppUtils.trimSafe(menuList.get(1).getName()));
                break;
            default:
                llQueryDomestic.setVisibility(View.VISIBLE);
                llQueryApple.setVisibility(View.VISIBLE);
                llMore.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(AppUtils.trimSafe(menuList.get(0).getIcon()))) {
                    sdvQueryDomestic.setVisibility(View.VISIBLE);
                    ImageLoader.displayImage(sdvQueryDomestic, AppUtils.trimSafe(menuList.get(0).getIcon()), R.mipmap.ico_android);
                } else {
                    sdvQueryDomestic.setVisibility(View.GONE);
                }
                tvQueryDomestic.setText(AppUtils.trimSafe(menuList.get(0).getName()));
                if (!TextUtils.isEmpty(AppUtils.trimSafe(menuList.get(1).getIcon()))) {
                    sdvQueryApple.setVisibility(View.VISIBLE);
                    ImageLoader.displayImage(sdvQueryApple, AppUtils.trimSafe(menuList.get(1).getIcon()), R.mipmap.ico_iphone);
                } else {
                    sdvQueryApple.setVisibility(View.GONE);
                }
                tvQueryApple.setText(AppUtils.trimSafe(menuList.get(1).getName()));
                if (!TextUtils.isEmpty(AppUtils.trimSafe(menuList.get(2).getIcon()))) {
                    sdvMore.setVisibility(View.VISIBLE);
                    ImageLoader.displayImage(sdvMore, AppUtils.trimSafe(menuList.get(2).getIcon()), R.mipmap.ico_more);
                } else {
                    sdvMore.setVisibility(View.GONE);
                }
                tvMore.setText(AppUtils.trimSafe(menuList.get(2).getName()));
                break;
        }
    }

    private void setupListeners() {
        // Scroll to the latest record when the record list height changes noticeably
        ViewTreeObserver observer = clRoot.getViewTreeObserver();
        // Runs before every frame. The first height is stored; after that, only a change of more
        // than 50 px stores the new height and scrolls to the end. Example: 1200 px shrinking to
        // 700 px scrolls and stores 700, while a 20 px change is ignored. Returning true lets the
        // frame draw.
        observer.addOnPreDrawListener(() -> {
            if (srvRecord != null) {
                int currentH = srvRecord.getHeight();
                if (recordListHeight <= 0) {
                    recordListHeight = currentH;
                } else {
                    if (currentH != recordListHeight && Math.abs(currentH - recordListHeight) > 50) {
                        recordListHeight = currentH;
                        refreshRecordList();
                    }
                }
            }
            return true;
        });

        // Text watcher
        edtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text shows send and hides add, and empty text does the reverse; clearing the
                // field after a send therefore brings the add button back.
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
                if (getActivity() == null || getActivity().isFinishing()) return;
                // Pause image loading while settling, resume when idle or dragging
                if (newState != RecyclerView.SCROLL_STATE_IDLE && newState != RecyclerView.SCROLL_STATE_DRAGGING) {
                    ImageLoader.pauseRequests();
                } else {
                    // A drag also hides the keyboard before image requests resume.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        setKeyboardVisible(false);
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

    /**
     * Jumps to the last row. The pre-draw listener calls it, and each add…Record method reaches it
     * after changing the list.
     */
    public void refreshRecordList()

    {
        LinearLayoutManager lm = (LinearLayoutManager) srvRecord.getLayoutManager();
        lm.scrollToPositionWithOffset(recordAdapter.getItemCount(), Integer.MIN_VALUE);
    }

    // ===== Initial requests =====
    private void loadMenus(boolean showLoading) {
        // Without a network nothing is sent and any cached menus stay. The overlay shown here is
        // hidden in getMenuListResult or requestFailureWithCode.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) return;
        if (showLoading) {
            frLoading.setVisibility(View.VISIBLE);
        }
        // Each method that uses CodePresenter creates it if it is null, so all of them share one
        // instance until onDestroy.
        if (presenter == null) {
            presenter = new CodePresenter(this);
        }
        presenter.requestMenu(AppUtils.addCommonParams(getActivity(), null));
    }

    /**
     * Fetches the instruction code list; getAllCodesResult replaces commandList with it and caches
     * it.
     */
    private void requestUserInfo()

    {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) return;
        if (presenter == null) {
            presenter = new CodePresenter(this);
        }
        presenter.requestCommands(AppUtils.addCommonParams(getActivity(), null));
    }

    /**
     * Looks up server details for the device model with its own ModelInfoPresenter;
     * getModelInfoResult copies them into deviceInfo.
     */
    private void reportDeviceModel(String model) {

        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            return;
        }
        ModelInfoPresenter presenter = new ModelInfoPresenter(this);
        Map<String, String> params = new HashMap<>();
        params.put("type", model);
        presenter.getModelInfo(AppUtils.addCommonParams(getActivity(), params));
    }

    /**
     * Sends the model through a new MenuPresenter that is given no view, so this fragment gets no
     * callback from it.
     */
    private void reportPhoneType() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) return;
        MenuPresenter menuPresenter = new MenuPresenter();
        Map<String, String> params = new HashMap<>();
        params.put("phoneType", Build.MODEL);
        menuPresenter.loadMenu(AppUtils.addCommonParams(getActivity(), params));
    }

    // ===== Permissions =====
    private void checkCameraPermission(int requestCode) {
        // 0 is PackageManager.PERMISSION_GRANTED. Both camera and storage are needed; if either is
        // missing, both are requested under requestCode, and onRequestPermissionsResult starts the
        // capture once all are granted.
        int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
        int permissionCheck2 = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck == 0 && permissionCheck2 == 0) {
            startCameraCapture(requestCode);
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
        }
    }

    private void checkStoragePermission(int requestCode) {
        // Album access needs both storage permissions. requestCode passes through, so the
        // permission answer reopens the album for the right flow, either a query image or a head
        // image.
        int permissionCheck2 = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionCheck3 = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permissionCheck2 == 0 && permissionCheck3 == 0) {
            openAlbum(requestCode);
        } else {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
        }
    }

    private void checkCameraForScan() {
        int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
        if (permissionCheck != 0) {
            // 1001 equals requestScan, which onRequestPermissionsResult maps back to openScanner.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1001);
        } else {
            openScanner();
        }
    }

    /**
     * SelectPhotoActivity returns the chosen path in the "drr" extra, which onActivityResult reads
     * under the same request code.
     */
    private void openAlbum(int requestCode) {
        Intent intent = new Intent(getActivity(), SelectPhotoActivity.class);
        startActivityForResult(intent, requestCode);
        AppUtils.overrideEnterTransition(getActivity());
    }

    /**
     * The scan comes back in the "result" extra under requestScan and is sent as a query.
     */
    private void openScanner() {
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        startActivityForResult(intent, requestScan);
        AppUtils.overrideEnterTransition(getActivity());
    }

    /**
     * Passes deviceInfo as it is at the moment of the click, server fields included only if the
     * model lookup has already answered.
     */
    private void openAutoCheck() {
        Intent intent = new Intent(getActivity(), AutoCheckActivity.class);
        intent.putExtra("model", deviceInfo);
        AppUtils.startActivitySafely(getActivity(), intent);
    }

    // ===== Query logic =====
    private void sendQuery(String content) {
        // The raw input is recorded first, so it appears even when nothing is sent. An exact match
        // with a known instruction code sends that code alone, with no key, and makes it
        // lastCommandCode. Other text is split into codes and submitted as a batch, and text that
        // yields no code adds the error_imei row.
        addQueryRecord(content);
        if (commandList != null && commandList.size() > 0) {
            for (CommandBean cb : commandList) {
                if (AppUtils.trimSafe(cb.getInstructionCode()).equals(content)) {
                    lastCommandCode = AppUtils.trimSafe(cb.getInstructionCode());
                    requestQueryResult(content, "");
                    return;
                }
            }
        }
        List<String> codeList = AppUtils.splitToList(content);
        if (codeList != null && codeList.size() > 0) {
            submitQueries(codeList);
        } else {
            addResultRecord(getString(R.string.error_imei));
        }
    }

    /**
     * The map is created before the network check so it already exists for the callbacks. Without
     * a network this returns quietly, after the query row has already been shown.
     */
    private void submitQueries(List<String> codeList) {
        if (pendingQueries == null) {
            pendingQueries = new ConcurrentHashMap<>();
        }
        if (!NetworkUtils.isNetworkAvailable(getActivity())) return;

        // Builds one reply row: a fixed header line, then each code, joined with <br/> and with no
        // break after the last. Example: codes A and B give header<br/>A<br/>B.
        StringBuffer sb = new StringBuffer();
        sb.append("已提交以下数据，请等候几秒<br/>");
        for (int i = 0; i < codeList.size(); i++) {
            sb.append(codeList.get(i));
            if (i != codeList.size() - 1) {
                sb.append("<br/>");
            }
        }
        addResultRecord(sb.toString());
        // A worker thread sends one request per code, 500 ms apart. Each code gets a random UUID
        // key that is stored before its request, so queryResult can remove it and
        // requestFailureWithCode can find it for a retry. lastCommandCode is read as each bean is
        // built, so a change during the loop affects only later codes.
        new Thread(() -> {
            for (int i = 0; i < codeList.size(); i++) {
                QueryBean query = new QueryBean();
                query.setCode(lastCommandCode);
                query.setContent(codeList.get(i));
                String key = UUID.randomUUID().toString();
                pendingQueries.put(key, query);
                requestQueryResult(codeList.get(i), key);
                try {
                    Thread.currentThread();
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sends one code as reqContent. queryCode is added only when key is non-empty, which is the
     * batch path. Passing requestQuery makes a failure come back to requestFailureWithCode with
     * that code.
     */
    private void requestQueryResult(String imei, String key) {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) return;
        if (presenter == null) {
            presenter = new CodePresenter(this);
        }
        Map<String, String> params = new HashMap<>();
        params.put("reqContent", imei);
        if (!TextUtils.isEmpty(key))
            params.put("queryCode", key);
        presenter.requestQuery(AppUtils.addCommonParams(getActivity(), params), requestQuery);
    }

    /**
     * Second attempt for a failed batch item through a different presenter call. It sends the code
     * as sn with the same key, plus the stored instruction code when one is set. Answers land in
     * queryResultResult.
     */
    private void retryQuery(String key, QueryBean cache) {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) return;
        if (presenter == null) {
            presenter = new CodePresenter(this);
        }
        Map<String, String> params = new HashMap<>();
        params.put("sn", cache.getContent());
        params.put("queryCode", key);
        if (!TextUtils.isEmpty(cache.getCode()))
            params.put("instructionCode", cache.getCode());
        presenter.requestQueryResults(AppUtils.addCommonParams(getActivity(), params));
    }

    // ===== Record display =====
    private void addQueryRecord(String content) {
        // Saves a user-side row (reType "1") with the logged-in user id, else the temp user id,
        // else none. The list keeps one marker row (reType "100") at the end: a trailing marker is
        // removed, the new row appended, and a marker appended again. Example: [q1, r1, M] becomes
        // [q1, r1, q2, M].
        RecordBean query = new RecordBean();
        query.setReType("1");
        query.setReContent(content);
        query.setCreateTime(DateUtils.getInstance().getCurrentTime());
        if (AppUtils.findUser() != null) {
            query.setReUserId(AppUtils.findUser().getUserId());
        } else if (AppUtils.findTempUser() != null) {
            query.setReUserId(AppUtils.findTempUser().getUserId());
        }
        query.save();
        RecordBean last;
        if (recordAdapter.data.size() > 0) {
            last = recordAdapter.data.get(recordAdapter.data.size() - 1);
            if (AppUtils.trimSafe(last.getReType()).equals("100")) {
                recordAdapter.data.remove(recordAdapter.data.size() - 1);
            }
        }
        recordAdapter.data.add(query);
        appendEndMarker(recordAdapter.data);
        recordAdapter.notifyDataSetChanged();
        refreshRecordList();
    }

    /**
     * Saves a reply row (reType "2"); empty content is dropped. Text starting with http and ending
     * in .png, .jpg or .jpeg, in any letter case, is stored as an image URL, and anything else as
     * text. Example: a value starting with http and ending .JPG becomes an image, while one ending
     * .html stays text. Marker handling and scrolling match addQueryRecord.
     */
    private void addResultRecord(String content) {
        if (TextUtils.isEmpty(content)) return;
        RecordBean result = new RecordBean();
        result.setReType("2");
        if (AppUtils.findUser() != null) {
            result.setReUserId(AppUtils.findUser().getUserId());
        } else if (AppUtils.findTempUser() != null) {
            result.setReUserId(AppUtils.findTempUser().getUserId());
        }
        if (content.startsWith("http")) {
            if (content.toLowerCase().endsWith(".png") || content.toLowerCase().endsWith(".jpg") || content.toLowerCase().endsWith(".jpeg")) {
                result.setReImgUrl(content);
            } else {
                result.setReContent(content);
            }
        } else {
            result.setReContent(content);
        }
        result.setCreateTime(DateUtils.getInstance().getCurrentTime());
        result.save();
        RecordBean last;
        if (recordAdapter.data.size() > 0) {
            last = recordAdapter.data.get(recordAdapter.data.size() - 1);
            if (AppUtils.trimSafe(last.getReType()).equals("100")) {
                recordAdapter.data.remove(recordAdapter.data.size() - 1);
            }
        }
        recordAdapter.data.add(result);
        appendEndMarker(recordAdapter.data);
        recordAdapter.notifyDataSetChanged();
        refreshRecordList();
    }

    /**
     * Same shape as addResultRecord with two differences. The extension test accepts only
     * all-lower or all-upper forms, so .Jpg stays text. There is no save() call, so the row exists
     * only in the adapter list and loadRecordPage never returns it.
     */
    private void addPushRecord(String message) {
        if (TextUtils.isEmpty(message)) return;
        RecordBean result = new RecordBean();
        result.setReType("2");
        if (AppUtils.findUser() != null) {
            result.setReUserId(AppUtils.findUser().getUserId());
        } else if (AppUtils.findTempUser() != null) {
            result.setReUserId(AppUtils.findTempUser().getUserId());
        }
        if (message.startsWith("http")) {
            if (message.endsWith(".png") || message.endsWith(".PNG") || message.endsWith(".jpg") || message.endsWith(".JPG") || message.endsWith(".jpeg") || message.endsWith(".JPEG")) {
                result.setReImgUrl(message);
            } else {
                result.setReContent(message);
            }
        } else {
            result.setReContent(message);
        }
        result.setCreateTime(DateUtils.getInstance().getCurrentTime());
        RecordBean last;
        if (recordAdapter.data.size() > 0) {
            last = recordAdapter.data.get(recordAdapter.data.size() - 1);
            if (AppUtils.trimSafe(last.getReType()).equals("100")) {
                recordAdapter.data.remove(recordAdapter.data.size() - 1);
            }
        }
        recordAdapter.data.add(result);
        appendEndMarker(recordAdapter.data);
        recordAdapter.notifyDataSetChanged();
        refreshRecordList();
    }

    /**
     * Saves the chosen image as a user-side row and appends the marker without notifying.
     * addResultRecord then swaps that marker for the scanning message plus a new marker and
     * refreshes the list once for both rows, before OCR runs on the path.
     */
    private void addImageRecord(String imagePath) {
        RecordBean imageRecord = new RecordBean();
        imageRecord.setReType("1");
        imageRecord.setReImgUrl(imagePath);
        if (AppUtils.findUser() != null) {
            imageRecord.setReUserId(AppUtils.findUser().getUserId());
        } else if (AppUtils.findTempUser() != null) {
            imageRecord.setReUserId(AppUtils.findTempUser().getUserId());
        }
        imageRecord.setCreateTime(DateUtils.getInstance().getCurrentTime());
        imageRecord.save();
        RecordBean last;
        if (recordAdapter.data.size() > 0) {
            last = recordAdapter.data.get(recordAdapter.data.size() - 1);
            if (AppUtils.trimSafe(last.getReType()).equals("100")) {
                recordAdapter.data.remove(recordAdapter.data.size() - 1);
            }
        }
        recordAdapter.data.add(imageRecord);
        appendEndMarker(recordAdapter.data);
        addResultRecord(getString(R.string.scaning_qr));
        recognizeImage(imagePath);
    }

    /**
     * The marker is an unsaved RecordBean with only reType "100". Callers remove a trailing one
     * first, so a single marker sits at the end; null lists are skipped.
     */
    private void appendEndMarker(List<RecordBean> list) {
        if (list == null) return;
        RecordBean end = new RecordBean();
        end.setReType("100");
        list.add(end);
    }

    // ===== OCR =====
    private void recognizeImage(String imagePath) {
        // The Uri string is first resolved to a file path; an empty path is reported as
        // scan_no_content without calling OCR.
        if (TextUtils.isEmpty(imagePath)) return;
        String path = FileUtils.getInstance().getFilePath(getActivity(), Uri.parse(imagePath));
        if (TextUtils.isEmpty(path)) {
            addResultRecord(getString(R.string.scan_no_content));
            return;
        }
        // Asks the accurate basic recognizer for direction detection, vertex locations and small
        // granularity, reading the resolved file.
        GeneralParams params = new GeneralParams();
        params.setDetectDirection(true);
        params.setVertexesLocation(true);
        params.setRecognizeGranularity("small");
        params.setImageFile(new File(path));
        OCR.getInstance(getActivity()).recognizeAccurateBasic(params, new OnResultListener<GeneralResult>() {
            @Override
            public void onResult(GeneralResult result) {
                // Word lines are checked in order. The first line from which extractImeiList
                // yields codes is submitted as a batch and the remaining lines are ignored. If no
                // line yields codes, or OCR fails, the scan_no_content row is added.
                List<? extends WordSimple> words = result.getWordList();
                boolean matched = false;
                if (words != null) {
                    for (WordSimple w : words) {
                        if (!TextUtils.isEmpty(AppUtils.trimSafe(w.getWords()))) {
                            List<String> codes = AppUtils.extractImeiList(AppUtils.trimSafe(w.getWords()));
                            if (codes != null && codes.size() > 0) {
                                submitQueries(codes);
                                matched = true;
                                break;
                            }
                        }
                    }
                }
                if (!matched) {
                    addResultRecord(getString(R.string.scan_no_content));
                }
            }

            @Override
            public void onError(OCRError error) {
                addResultRecord(getString(R.string.scan_no_content));
            }
        });
    }

    // ===== Menu item click =====
    private void handleMenuClick(MenuBean menuBean) {
        // A menu flagged with isLogin "1" sends a logged-out user to login before any jump. The
        // trimmed jumpWay then picks the action, and an unlisted value does nothing.
        if (menuBean == null) return;
        if (AppUtils.trimSafe(menuBean.getIsLogin()).equals("1")) {
            if (AppUtils.findUser() == null) {
                LoginActivity.start(getActivity());
                return;
            }
        }
        switch (AppUtils.trimSafe(menuBean.getJumpWay())) {
            // Jump way 0 asks the server to run the menu's command, and a non-empty instruction
            // code also becomes lastCommandCode for later queries. The reply arrives in
            // requestCommandResult.
            case "0":
                String jumpWay = AppUtils.trimSafe(menuBean.getJumpWay());
                if (jumpWay.equals("0")) {
                    if (!TextUtils.isEmpty(AppUtils.trimSafe(menuBean.getInstructionCode()))) {
                        lastCommandCode = AppUtils.trimSafe(menuBean.getInstructionCode());
                    }
                }
                requestMenuJump(jumpWay, AppUtils.trimSafe(menuBean.getMenuId()));
                break;
            case "1":
                Intent mineIntent = new Intent(getActivity(), MineActivity.class);
                AppUtils.startActivitySafely(getActivity(), mineIntent);
                break;
            case "2":
                if (!TextUtils.isEmpty(AppUtils.trimSafe(menuBean.getUrl()))) {
                    Intent h5Intent = new Intent(getActivity(), H5Activity.class);
                    h5Intent.putExtra("title", AppUtils.trimSafe(menuBean.getName()));
                    h5Intent.putExtra("url", AppUtils.trimSafe(menuBean.getUrl()));
                    AppUtils.startActivitySafely(getActivity(), h5Intent);
                }
                break;
            case "3":
                checkCameraForScan();
                break;
            case "4":
                showAddMenu();
                break;
            // Both share values check login here, and shareLinkedMe checks it again before
            // building the link.
            case "5":
            case "7":
                if (AppUtils.findUser() == null) {
                    LoginActivity.start(getActivity());
                } else {
                    shareLinkedMe(AppUtils.trimSafe(menuBean.getJumpWay()), AppUtils.trimSafe(menuBean.getMenuId()));
                }
                break;
            // Hands the trimmed toAppId to MiniProgramLauncher; an empty id is passed as it is.
            case "6":
                MiniProgramLauncher launcher = new MiniProgramLauncher(getActivity(), MiniProgramLauncher.TYPE_MINI_PROGRAM);
                launcher.launch(AppUtils.trimSafe(menuBean.getToAppId()));
                break;
            case "8":
                if (AppUtils.findUser() == null) {
                    LoginActivity.start(getActivity());
                } else {

                    Intent withdraw = new Intent(getActivity(), WithdrawActivity.class);
                    AppUtils.startActivitySafely(getActivity(), withdraw);
                }
                break;
            // The hotline URL is fetched only once. Until it is cached, this shows progress and
            // getSysParamResult opens the page when requestHotline's answer arrives.
            case "9":
                if (!TextUtils.isEmpty(hotlineUrl)) {
                    Intent hotIntent = new Intent(getActivity(), H5Activity.class);
                    hotIntent.putExtra("url", hotlineUrl);
                    AppUtils.startActivitySafely(getActivity(), hotIntent);
                } else {
                    llProgress.setVisibility(View.VISIBLE);
                    requestHotline("ConsumerHotline");
                }
                break;
            // Reports the model first, then opens auto check with whatever deviceInfo holds at
            // that moment.
            case "10":
                reportPhoneType();
                openAutoCheck();
                break;
            case "11":
                Intent paramIntent = new Intent(getActivity(), AllParamsActivity.class);
                AppUtils.startActivitySafely(getActivity(), paramIntent);
                break;
            case "12":
                if (AppUtils.findUser() == null) {
                    LoginActivity.start(getActivity());
                } else {

                    Intent checkIntent = new Intent(getActivity(), CheckRecordActivity.class);
                    AppUtils.startActivitySafely(getActivity(), checkIntent);
                }
                break;
        }
    }

    /**
     * Without a network it returns before showing anything. Otherwise the progress shown here is
     * hidden by requestCommandResult or requestFailureWithCode.
     */
    private void requestMenuJump(String jumpWay, String menuId) {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) return;
        llProgress.setVisibility(View.VISIBLE);
        Map<String, String> params = new HashMap<>();
        params.put("menuId", menuId);
        params.put("jumpWay", jumpWay);
        if (presenter == null) {
            presenter = new CodePresenter(this);
        }
        presenter.requestCommandQuery(AppUtils.addCommonParams(getActivity(), params));
    }

    /**
     * Runs after shareLinkedMe has already shown progress, so it only hides that progress when
     * there is no network. linkedUrl is left out when link creation failed and the URL is empty.
     */
    private void requestMenuJumpWithUrl(String jumpWay, String menuId, String linkedUrl) {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            llProgress.setVisibility(View.GONE);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("menuId", menuId);
        params.put("jumpWay", jumpWay);
        if (!TextUtils.isEmpty(linkedUrl)) {
            params.put("linkedUrl", linkedUrl);
        }
        if (presenter == null) {
            presenter = new CodePresenter(this);
        }
        presenter.requestCommandQuery(AppUtils.addCommonParams(getActivity(), params));
    }

    /**
     * Puts the user id into the link properties as referee_code and creates a short URL
     * asynchronously. The menu jump request is sent from the callback whether the link succeeds or
     * not.
     */
    private void shareLinkedMe(String jumpWay, String menuId) {
        final UserInfoBean user = AppUtils.findUser();
        if (user == null) {
            LoginActivity.start(getActivity());
            return;
        }
        llProgress.setVisibility(View.VISIBLE);
        LinkProperties linkProperties = new LinkProperties();
        linkProperties.setChannel("");
        linkProperties.setFeature("Share");
        linkProperties.addTag("LinkedME");
        linkProperties.addTag("gkhs");
        linkProperties.setStage("Live");
        linkProperties.setH5Url("https://linkedme.cc/h5/feature");
        linkProperties.addControlParameter("referee_code", user.getUserId());
        LMUniversalObject universalObject = new LMUniversalObject();
        universalObject.setTitle(getString(R.string.app_name));
        universalObject.generateShortUrl(getActivity(), linkProperties, (shortUrl, error) -> {
            String result;
            if (error == null) {
                // On success the referee code is also appended as a query string; on error the URL
                // stays empty.
                result = shortUrl + "?referee_code=" + user.getUserId();
                Logger.getInstance().debug("linkedme", "创建深度链接成功！创建的深度链接为：" + result);
            } else {
                result = "";
            }
            requestMenuJumpWithUrl(jumpWay, menuId, result);
        });
    }

    /**
     * Uses its own SysParamPresenter. getSysParamResult hides the progress that the caller showed,
     * and here it is hidden early when there is no network.
     */
    private void requestHotline(String code) {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            llProgress.setVisibility(View.GONE);
            return;
        }
        SysParamPresenter presenter = new SysParamPresenter(this);
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        presenter.requestSysParamsSimple(AppUtils.addCommonParams(getActivity(), params));
    }

    /**
     * Hides the keyboard, then offers camera or album for a query image; each choice checks
     * permissions under requestCamera or requestAlbum.
     */
    private void showAddMenu() {
        setKeyboardVisible(false);
        ActionSheet sheet = new ActionSheet(getActivity());
        sheet.addItem(getString(R.string.camera), () -> checkCameraPermission(requestCamera));
        sheet.addItem(getString(R.string.open_album), () -> checkStoragePermission(requestAlbum));
        sheet.show();
    }

    /**
     * Opens the rlOperate overlay with the tab's children, then sizes and places the list and
     * points the arrow at the tab. Tapping the overlay or any item closes it.
     */
    private void showSubMenu(List<MenuBean> children, TabCategory category) {
        rlOperate.setVisibility(View.VISIBLE);
        menuAdapter.data.clear();
        menuAdapter.data.addAll(children);
        menuAdapter.notifyDataSetChanged();
        positionItemList(children, category);
        positionArrow(category);
    }

    /**
     * Aims the arrow at the tab's center, shifted left by arrowInset. Example with leftOffset 165,
     * itemWidth 305 and arrowInset 15: the IPHONE center is 165 + 305 + 152 = 622, so the left
     * margin is 607.
     */
    private void positionArrow(TabCategory category) {
        int centerX = 0;
        int leftMargin = 0;
        switch (category) {
            case DOMESTIC:
                centerX = leftOffset + itemWidth / 2;
                leftMargin = centerX - arrowInset;
                break;
            case IPHONE:
                centerX = leftOffset + itemWidth + itemWidth / 2;
                leftMargin = centerX - arrowInset;
                break;
            case MORE:
                centerX = leftOffset + itemWidth * 2 + itemWidth / 2;
                leftMargin = centerX - arrowInset;
                break;
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivArrow.getLayoutParams();
        lp.setMargins(leftMargin, 0, 0, arrowBottomMargin);
        ivArrow.setLayoutParams(lp);
    }

    /**
     * The width comes from the longest trimmed child name, at 15 dp per character plus 20 dp. If
     * that is narrower than one tab, the list is centered under the tab. If it plus the 30 dp
     * value exceeds the screen, it is cut to the screen minus 30 dp and starts at itemSpacing.
     * Otherwise each tab has its own placement rule.
     */
    private void positionItemList(List<MenuBean> children, TabCategory category) {
        int maxLen = 0;
        for (MenuBean bean : children) {
            if (AppUtils.trimSafe(bean.getName()).length() > maxLen) {
                maxLen = AppUtils.trimSafe(bean.getName()).length();
            }
        }

        int topMargin = DisplayUtil.getInstance().dpToPx(getActivity(), 30);
        int customWidth = DisplayUtil.getInstance().dpToPx(getActivity(), maxLen * 15 + 20);
        int offsetX = 0;
        if (customWidth < itemWidth) {
            switch (category) {
                case DOMESTIC:
                    // Example: a longest name of 4 characters gives 80 dp, or 240 px at 3 px per
                    // dp, which is under itemWidth 305; the DOMESTIC offset is then 165 + 152 -
                    // 120 = 197.
                    offsetX = leftOffset + itemWidth / 2 - customWidth / 2;
                    break;
                case IPHONE:
                    offsetX = leftOffset + itemWidth + itemWidth / 2 - customWidth / 2;
                    break;
                case MORE:
                    offsetX = leftOffset + itemWidth * 2 + itemWidth / 2 - customWidth / 2;
                    break;
            }
        } else if (customWidth + topMargin > screenWidth) {
            customWidth = screenWidth - topMargin;
            offsetX = itemSpacing;
        } else {
            // Middle case: the list is wider than a tab but fits the screen. DOMESTIC offsets it
            // left from the tab area or pins it at itemSpacing. IPHONE centers it, nudged right by
            // half the left area unless that overflows. MORE aligns it right. A single-menu
            // DOMESTIC list or a two-menu IPHONE list also aligns right, since that is the last
            // tab shown.
            int defaultOffset = (customWidth - topMargin) / 2;
            switch (category) {
                case DOMESTIC:
                    // Example: customWidth 330 and topMargin 90 give defaultOffset 120. With
                    // leftOffset 165 and itemSpacing 45, the test 120 < 120 fails, so offsetX is
                    // 45.
                    offsetX = defaultOffset < leftOffset - itemSpacing ? leftOffset - defaultOffset : itemSpacing;
                    if (menus != null && menus.size() == 1) {
                        offsetX = screenWidth - itemSpacing - customWidth;
                    }
                    break;
                case IPHONE:
                    offsetX = (screenWidth - customWidth) / 2 + leftOffset / 2;
                    if (offsetX * 2 + customWidth > screenWidth) {
                        offsetX = (screenWidth - customWidth) / 2;
                    }
                    if (menus != null && menus.size() == 2) {
                        offsetX = screenWidth - itemSpacing - customWidth;
                    }
                    break;
                case MORE:
                    offsetX = screenWidth - itemSpacing - customWidth;
                    break;
            }
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) srvItem.getLayoutParams();
        lp.setMargins(offsetX, topMargin, 0, itemBottomMargin);
        lp.width = customWidth;
        srvItem.setLayoutParams(lp);
    }

    /**
     * Sends the clicked menu id through ApiRequest; nothing in this class reads the answer.
     */
    private void reportCategoryClick(String categoryId) {
        Map<String, String> params = new HashMap<>();
        params.put("categoryId", categoryId);
        new ApiRequest().sendStringRequest(AppUtils.addCommonParams(getActivity(), params));
    }

    /**
     * Does nothing until menus exist. Switches between the tab bar and the text input, with the
     * buttons following the same text rule as the text watcher and the keyboard icon changing with
     * the mode.
     */
    private void toggleInputMode() {
        if (menus == null || menus.size() == 0) return;
        setKeyboardVisible(false);
        if (llQuery.getVisibility() == View.VISIBLE) {
            llQuery.setVisibility(View.GONE);
            edtContent.setVisibility(View.VISIBLE);
            if (edtContent.getText().toString().length() > 0) {
                btnSend.setVisibility(View.VISIBLE);
                btnAdd.setVisibility(View.GONE);
            } else {
                btnSend.setVisibility(View.GONE);
                btnAdd.setVisibility(View.VISIBLE);
            }
            ivKey.setImageResource(R.mipmap.btn_close_keyboard);
        } else {
            llQuery.setVisibility(View.VISIBLE);
            edtContent.setVisibility(View.GONE);
            btnSend.setVisibility(View.GONE);
            btnAdd.setVisibility(View.GONE);
            ivKey.setImageResource(R.mipmap.btn_open_keyboard);
        }
    }

    private void startCameraCapture(int requestCode) {
        String dirPath = AppUtils.getCameraDir(getActivity());
        File imageFile = new File(dirPath + UUID.randomUUID().toString().replace("-", "") + ".jpg");
        if (!imageFile.getParentFile().exists()) {
            imageFile.getParentFile().mkdirs();
        }
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT < 24) {
            cameraImageUri = Uri.fromFile(imageFile);
        } else {
            ContentValues values = new ContentValues(1);
            values.put(MediaStore.Images.Media.DATA, imageFile.getAbsolutePath());
            cameraImageUri = getActivity().getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        startActivityForResult(captureIntent, requestCode);
    }

    /**
     * Shows the overlay that onUploadFailure or changeHeadResult later hides; the 1 and null are
     * passed to the uploader unchanged.
     */
    private void uploadHeadImage(Uri uri) {
        frLoading.setVisibility(View.VISIBLE);
        imageUploader.uploadUri(uri, 1, null);
    }

    /**
     * Entry point for the head image flow. It uses the head request codes, so results go to
     * cropping rather than to the query list.
     */
    public void changeHeadPortrait() {
        if (AppUtils.findUser() == null) {
            LoginActivity.start(getActivity());
            return;
        }
        ActionSheet sheet = new ActionSheet(getActivity());
        sheet.setTitle(getString(R.string.change_head_portrait));
        sheet.addItem(getString(R.string.camera), () -> checkCameraPermission(requestCameraHead));
        sheet.addItem(getString(R.string.open_album), () -> checkStoragePermission(requestAlbumHead));
        sheet.show();
    }

    // Opens the share flow of the first sub menu whose jump way is "5"
    public void shareInviteLink() {
        // Searches the tabs in order and the children of each in order; the first child with jump
        // way 5 is used. If there is no such child, nothing happens.
        if (AppUtils.findUser() == null) {
            LoginActivity.start(getActivity());
            return;
        }
        if (menus != null && menus.size() != 0) {
            for (int i = 0; i < menus.size(); i++) {
                if (menus.get(i).getChildList() != null && menus.get(i).getChildList().size() > 0) {
                    for (int j = 0; j < menus.get(i).getChildList().size(); j++) {
                        if (AppUtils.trimSafe(menus.get(i).getChildList().get(j).getJumpWay()).equals("5")) {
                            shareLinkedMe(AppUtils.trimSafe(menus.get(i).getChildList().get(j).getJumpWay()),
                                    AppUtils.trimSafe(menus.get(i).getChildList().get(j).getMenuId()));
                            return;
                        }
                    }
                }
            }
        }
    }

    // ===== Click handlers =====
    @OnClick({R.id.iv_key, R.id.btn_send, R.id.rl_operate, R.id.btn_add,
            R.id.ll_query_domestic, R.id.ll_query_apple, R.id.ll_more})
    public void onClick(View v) {
        // A tab click opens a sub-menu only when that tab has children. The size checks keep a tab
        // from reading a menu index the list does not have.
        switch (v.getId()) {
            case R.id.iv_key:
                toggleInputMode();
                break;
            case R.id.btn_send:
                // Whitespace-only input is ignored. Clearing the field fires the text watcher,
                // which swaps send back to add.
                String text = edtContent.getText().toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    edtContent.setText("");
                    sendQuery(text);
                }
                break;
            case R.id.rl_operate:
                rlOperate.setVisibility(View.GONE);
                break;
            case R.id.btn_add:
                showAddMenu();
                break;
            case R.id.ll_query_domestic:
                if (menus.size() > 0 && menus.get(0).getChildList() != null && menus.get(0).getChildList().size() > 0) {
                    reportCategoryClick(menus.get(0).getMenuId());
                    showSubMenu(menus.get(0).getChildList(), TabCategory.DOMESTIC);
                }
                break;
            case R.id.ll_query_apple:
                if (menus.size() > 1 && menus.get(1).getChildList() != null && menus.get(1).getChildList().size() > 0) {
                    reportCategoryClick(menus.get(1).getMenuId());
                    showSubMenu(menus.get(1).getChildList(), TabCategory.IPHONE);
                }
                break;
            case R.id.ll_more:
                if (menus.size() > 2 && menus.get(2).getChildList() != null && menus.get(2).getChildList().size() > 0) {
                    reportCategoryClick(menus.get(2).getMenuId());
                    showSubMenu(menus.get(2).getChildList(), TabCategory.MORE);
                }
                break;
        }
    }

    /**
     * Handles a sub-menu item: closes the overlay, reports the click, then runs the item's action.
     */
    public void onMenuItemClick(MenuBean bean) {
        rlOperate.setVisibility(View.GONE);
        if (bean != null) {
            // 上报分类点击
            reportCategoryClick(bean.getMenuId());
            handleMenuClick(bean);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed screens are ignored, the camera included, so an aborted capture adds
        // no row.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case requestScan: // QR scan result
                if (data != null) {
                    String result = data.getStringExtra("result");
                    if (!TextUtils.isEmpty(result)) {
                        sendQuery(result);
                    }
                }
                break;
            case requestAlbum:
                if (data != null) {
                    String picPath = data.getStringExtra("drr");
                    if (!TextUtils.isEmpty(picPath)) {
                        addImageRecord(picPath);
                    }
                }
                break;
            // The camera wrote into cameraImageUri, so its string form is the image path and data
            // is not read.
            case requestCamera:
                addImageRecord("" + cameraImageUri);
                break;
            // Head images are cropped to 720 by 720 into a new temp file before upload; the crop
            // result returns under requestCrop.
            case requestAlbumHead:
                if (data != null) {
                    String picPath = data.getStringExtra("drr");
                    if (!TextUtils.isEmpty(picPath)) {
                        String sourcePath = FileUtils.getInstance().getFilePath(getActivity(), Uri.parse(picPath));
                        String outputPath = FileUtils.getInstance().createTempFile(getActivity(), UUID.randomUUID().toString().replaceAll("-", "") + ".jpg", FileType.TYPE_TEMP);
                        CropImageActivity.startForFile(this, sourcePath, 720, 720, outputPath, requestCrop);
                    }
                }
                break;
            case requestCameraHead:
                String sourcePath = FileUtils.getInstance().getFilePath(getActivity(), cameraImageUri);
                String outputPath = FileUtils.getInstance().createTempFile(getActivity(), UUID.randomUUID().toString().replaceAll("-", "") + ".jpg", FileType.TYPE_TEMP);
                CropImageActivity.startForFile(this, sourcePath, 720, 720, outputPath, requestCrop);
                break;
            case requestCrop:
                String cropPath = data.getStringExtra("file_path");
                if (!TextUtils.isEmpty(cropPath)) {
                    uploadHeadImage(Uri.parse("file://" + cropPath));
                }
                break;
        }
    }

    /**
     * EventBus delivers on the posting thread by default, so the row is added on the UI thread.
     * Only types 2 and 3 with content are shown.
     */
    @Subscribe
    public void onPushMsg(PushMsgBean msg) {
        getActivity().runOnUiThread(() -> {
            if (msg != null) {
                switch (msg.getType()) {
                    case "2":
                    case "3":
                        if (!TextUtils.isEmpty(msg.getContent())) {
                            addPushRecord(msg.getContent());
                        }
                        break;
                }
            }
        });
    }

    /**
     * Type 2 shows the recharge and bonus amounts; any other type shows the config's description
     * through vip_success_tip.
     */
    @Subscribe
    public void onRechargeSuccess(RechargeSuccessEvent event) {
        if (event.getConfig() != null) {
            if (event.getConfig().getType().equals("2")) {
                addResultRecord(getString(R.string.recharge_success_tip,
                        AppUtils.formatAmount(event.getConfig().getAmount()),
                        AppUtils.formatAmount(event.getConfig().getGivenAmount())));
            } else {
                addResultRecord(getString(R.string.vip_success_tip,
                        AppUtils.trimSafe(event.getConfig().getDes())));
            }
        }
    }

    /**
     * Rebinds all rows so they pick up the changed head.
     */
    @Subscribe
    public void onHeadChange(ChangeHeadEvent event) {
        if (event.isChange()) {
            if (recordAdapter != null) {
                recordAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Hides the loading overlay first, whatever the answer is. On code "0" the menus list is
     * cleared and refilled in place, redrawn, and written to the all_menu cache that
     * loadCachedMenus reads on the next start.
     */
    @Override
    public void getMenuListResult(ObjModeBean<List<MenuBean>> result) {
        frLoading.setVisibility(View.GONE);
        if (result != null && result.getCode().equals("0") && result.getData() != null) {
            try {
                List<MenuBean> menuList = result.getData();
                if (menus == null) {
                    menus = new ArrayList<>();
                }
                menus.clear();
                if (menuList != null)
                    menus.addAll(menuList);
                showMenus(menus);
                PrefsUtils.put(getActivity(), "all_menu", new Gson().toJson(menus));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds one reply row per result. The response msg is used as a pendingQueries key and removed;
     * a direct instruction query was sent with no key.
     */
    @Override
    public void queryResult(ObjModeBean<List<QueryResultBean>> result) {
        try {
            final List<QueryResultBean> rlt = result.getData();
            if (rlt != null && rlt.size() > 0) {
                for (int i = 0; i < rlt.size(); i++) {
                    addResultRecord(rlt.get(i).getContent());
                }
            }
            if (!TextUtils.isEmpty(result.getMsg()) && pendingQueries != null) {
                pendingQueries.remove(result.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles answers to retryQuery. The entry was already removed in requestFailureWithCode, so
     * only rows are added here.
     */
    @Override
    public void queryResultResult(ObjModeBean<List<QueryResultBean>> result) {
        try {
            final List<QueryResultBean> rlt = result.getData();
            if (rlt != null && rlt.size() > 0) {
                for (int i = 0; i < rlt.size(); i++) {
                    addResultRecord(rlt.get(i).getContent());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the refresh spinner at once, then inserts the next older page at the top. Nothing is
     * added when no older records are left.
     */
    @Override
    public void onRefresh() {
        srvRecord.completeRefresh();
        List<RecordBean> match = loadRecordPage();
        if (match != null && match.size() > 0) {
            if (recordAdapter != null && recordAdapter.data != null) {
                recordAdapter.data.addAll(0, match);
                recordAdapter.notifyItemRangeInserted(0, match.size());
                recordAdapter.notifyItemChanged(match.size() + 1, "refresh");
            }
        }
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * A failed query is matched by msg to its pendingQueries key. If the key is found, the item is
     * retried through retryQuery, and it is removed either way, so each item gets at most one
     * retry. Other failures hide both progress views and show msg as a toast.
     */
    @Override
    public void requestFailureWithCode(int code, String msg) {
        if (code == requestQuery) {
            if (!TextUtils.isEmpty(msg)) {
                if (pendingQueries != null) {
                    try {
                        QueryBean cache = pendingQueries.get(msg);
                        if (cache != null) {
                            retryQuery(msg, cache);
                        }
                        pendingQueries.remove(msg);
                    } catch (Exception e) {
                    }
                }
            }
        } else {
            llProgress.setVisibility(View.GONE);
            frLoading.setVisibility(View.GONE);
            AppUtils.showShortToast(getActivity(), msg);
        }
    }

    /**
     * On code "0" the server's type, name, network and brand replace the local values, and
     * openAutoCheck sends these from then on.
     */
    @Override
    public void getModelInfoResult(ObjModeBean<ModelBean> result) {
        if (result != null && result.getCode().equals("0") && result.getData() != null) {
            ModelBean rows = result.getData();
            if (rows != null) {
                deviceInfo.setPhoneType(rows.getType());
                deviceInfo.setPhoneName(rows.getName());
                deviceInfo.setNetwork(rows.getNetwork());
                deviceInfo.setBrand(rows.getBrand());
            }
        }
    }

    /**
     * Answer to a menu jump: hides progress and adds each returned content as a reply row, where
     * image URLs become image rows.
     */
    @Override
    public void requestCommandResult(ObjModeBean<List<QueryResultBean>> result) {
        llProgress.setVisibility(View.GONE);
        try {
            List<QueryResultBean> rlt = result.getData();
            if (rlt != null && rlt.size() > 0) {
                for (int i = 0; i < rlt.size(); i++) {
                    addResultRecord(rlt.get(i).getContent());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Replaces commandList in place and caches it as JSON under command_code; null data leaves the
     * list empty.
     */
    @Override
    public void getAllCodesResult(ObjModeBean<List<CommandBean>> result) {
        try {
            List<CommandBean> rlt = result.getData();
            if (commandList == null) {
                commandList = new ArrayList<>();
            }
            commandList.clear();
            if (rlt != null)
                commandList.addAll(rlt);
            String commandCode = new Gson().toJson(commandList);
            PrefsUtils.put(getActivity(), "command_code", commandCode);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Replaces the stored user: every UserInfoBean row is deleted, then the returned user is saved
     * with the token and id from the sign data. All rows are then rebound and a success toast is
     * shown.
     */
    @Override
    public void changeHeadResult(ObjModeBean<SignBean> result) {
        frLoading.setVisibility(View.GONE);
        if (result.getData() != null) {
            SignBean signInfo = result.getData();
            if (signInfo != null) {
                UserInfoBean user = signInfo.getUserInfo();
                if (user != null) {
                    try {
                        DataSupport.deleteAll(UserInfoBean.class);
                    } catch (Exception e) {
                    }
                    user.setToken(signInfo.getToken());
                    user.setUserId(signInfo.getUserId());
                    user.save();
                    if (recordAdapter != null) {
                        recordAdapter.notifyDataSetChanged();
                    }
                    AppUtils.showShortToastRes(getActivity(), R.string.change_head_success);
                }
            }
        }
    }

    /**
     * Caches the value as hotlineUrl and opens it. A blank value opens nothing and leaves the
     * cache empty, so the next tap asks the server again.
     */
    @Override
    public void getSysParamResult(ObjModeBean<SysParamBean> rlt, String code) {
        llProgress.setVisibility(View.GONE);
        try {
            SysParamBean param = rlt.getData();
            if (param != null && !TextUtils.isEmpty(AppUtils.trimSafe(param.getVal()))) {
                hotlineUrl = AppUtils.trimSafe(param.getVal());
                Intent intent = new Intent(getActivity(), H5Activity.class);
                intent.putExtra("url", hotlineUrl);
                AppUtils.startActivitySafely(getActivity(), intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isAllZero requires every result to equal PERMISSION_GRANTED, which is 0. A granted request
     * resumes the action for its request code; a denial shows a dialog naming the needed
     * permission instead.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && AppUtils.isAllZero(grantResults)) {

            switch (requestCode) {
                case requestScan: // QR scan
                    openScanner();
                    break;
                case requestAlbum: // Album
                    openAlbum(requestAlbum);
                    break;
                case requestCamera: // Camera
                    startCameraCapture(requestCamera);
                    break;
                case requestAlbumHead: // Album for head
                    openAlbum(requestAlbumHead);
                    break;
                case requestCameraHead: // Camera for head
                    startCameraCapture(requestCameraHead);
                    break;
            }
        } else {
            switch (requestCode) {
                case requestScan: // QR scan
                    AppUtils.showPermissionDialogWithMsg(getActivity(), getString(R.string.scan_permission));
                    break;
                case requestAlbum: // Album
                case requestAlbumHead: // Album for head
                    AppUtils.showPermissionDialogWithMsg(getActivity(), getString(R.string.save_alum_permission));
                    break;
                case requestCamera: // Camera
                case requestCameraHead: // Camera for head
                    AppUtils.showPermissionDialogWithMsg(getActivity(), getString(R.string.camera_permission));
                    break;
            }
        }
    }

}
