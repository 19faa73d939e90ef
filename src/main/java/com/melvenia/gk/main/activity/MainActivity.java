/*
 * Runs the main screen: a content frame showing one of four tab fragments, and a bottom bar whose
 * tab rows switch between them. onCreate binds the views and restores or creates the home
 * fragment. It then starts the notice request, push setup, temporary-user request and update
 * check, and one lazily made NoticePresenter serves both requests through the NoticeView
 * callbacks. Switching tabs keeps each created fragment in the frame and only toggles visibility,
 * while currentTab decides which row is selected. Notices from the launch intent, the notice reply
 * and push events all reach showNoticeDialog, which remembers the last shown id.
 */
package com.melvenia.gk.main.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melvenia.gk.R;
import com.melvenia.gk.bean.LoginEvent;
import com.melvenia.gk.bean.LogoutEvent;
import com.melvenia.gk.bean.ObjModeBean;
import com.melvenia.gk.bean.PushMsgBean;
import com.melvenia.gk.bean.TempSignBean;
import com.melvenia.gk.bean.TempUserInfoBean;
import com.melvenia.gk.bean.UserInfoBean;
import com.melvenia.gk.common.activity.BaseActivity;
import com.melvenia.gk.common.activity.H5Activity;
import com.melvenia.gk.login.activity.LoginActivity;
import com.melvenia.gk.main.fragment.AutoCheckFragment;
import com.melvenia.gk.main.fragment.CheckFragment;
import com.melvenia.gk.main.fragment.CheckReportFragment;
import com.melvenia.gk.main.fragment.HomeFragment;
import com.melvenia.gk.update.UpdateAgent;
import com.melvenia.gk.update.UpdateStatus;
import com.microquation.linkedme.android.LinkedME;
import com.umeng.message.PushAgent;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import app.media.AppUtils;
import app.media.DateUtils;
import app.media.DisplayUtil;
import app.media.ImageLoader;
import app.media.NetworkUtils;
import app.media.PrefsUtils;
import app.media.StatusBarUtils;

import app.data.request.ApiRequest;
import app.net.AppConfig;
import app.presenter.NoticePresenter;
import app.view.NoticeView;

import app.ui.dialog.ActionSheet;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

import org.litepal.crud.DataSupport;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity implements NoticeView {
    @BindView(R.id.fr_content)
    public FrameLayout frContent;
    @BindView(R.id.iv_home)
    public ImageView ivHome;
    @BindView(R.id.tv_home)
    public TextView tvHome;
    @BindView(R.id.ll_home_page)
    public LinearLayout llHomePage;
    @BindView(R.id.iv_manual_check)
    public ImageView ivManualCheck;
    @BindView(R.id.tv_manual_check)
    public TextView tvManualCheck;
    @BindView(R.id.ll_manual_check)
    public LinearLayout llManualCheck;
    @BindView(R.id.iv_auto_check)
    public ImageView ivAutoCheck;
    @BindView(R.id.tv_auto_check)
    public TextView tvAutoCheck;
    @BindView(R.id.ll_auto_check)
    public LinearLayout llAutoCheck;
    @BindView(R.id.iv_check_report)
    public ImageView ivCheckReport;
    @BindView(R.id.tv_check_report)
    public TextView tvCheckReport;
    @BindView(R.id.ll_check_report)
    public LinearLayout llCheckReport;
    @BindView(R.id.rl_bottom)
    public RelativeLayout rlBottom;
    /**
     * Tab ids compared against currentTab in the show methods and updateTabSelection; they only
     * need to be distinct.
     */
    public static final int TAB_HOME = 1; //主页面
    public static final int TAB_MANUAL_CHECK = 2; //手动核验
    public static final int TAB_AUTO_CHECK = 3; //自动核验
    public static final int TAB_CHECK_REPORT = 4; //核验报告
    public HomeFragment homeFragment;
    public CheckFragment checkFragment;
    public AutoCheckFragment autoCheckFragment;
    public CheckReportFragment checkReportFragment;
    public NoticePresenter noticePresenter;
    /**
     * One scale animation shared by all four tab icons, created on the first tab click. It grows
     * an icon to 1.1 times its size over 250 ms, pivoting at the top-left corner.
     */
    public Animation tabAnimation;
    /**
     * Starts as TAB_HOME and initHomeFragment sets it again, so a first tap on home only plays the
     * animation.
     */
    public int currentTab = TAB_HOME;
    public UpdateAgent updateAgent;
    /**
     * Tags the storage-permission request so onRequestPermissionsResult can recognise its answer.
     */
    public final int PERMISSION_REQUEST_CODE = 1001;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new);
        StatusBarUtils.setStatusBar(this);
        PushAgent pushAgent = PushAgent.getInstance(this);
        pushAgent.onAppStart();
        // Binding must come after setContentView because the views are looked up in that layout;
        // initData and every later step use the bound fields.
        ButterKnife.bind(this);
        initData();
        fetchSysNotice();
        initPushAgent();
        fetchTempUserIfNeeded();
        checkUpdate();
    }


    /**
     * Any id other than the four tab rows falls through with no effect.
     */
    @OnClick({R.id.ll_home_page, R.id.ll_manual_check, R.id.ll_auto_check, R.id.ll_check_report})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_home_page:
                showHome();
                break;
            case R.id.ll_manual_check:
                showManualCheck();
                break;
            case R.id.ll_auto_check:
                showAutoCheck();
                break;
            case R.id.ll_check_report:
                showCheckReport();
                break;
        }
    }


    /**
     * Only an update status of Yes leads to the permission check, which then starts the update;
     * other statuses are dropped.
     */
    private void checkUpdate() {
        updateAgent = new UpdateAgent();
        updateAgent.setUpdateListener(status -> {
            if (status == UpdateStatus.Yes) {
                requestPermission();
            }
        });
        updateAgent.update(this);
    }

    @Override
    public void onBackPressed() {
        // Sends the whole task to the background instead of finishing, so Back never closes the
        // main screen.
        moveTaskToBack(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is null here if no request ever created it, for example on a start without
        // network.
        if (noticePresenter != null) {
            noticePresenter.detachView();
            noticePresenter = null;
        }

    }
    /**
     * The icon animates on every tap, even on the current tab. The early return then skips the
     * transaction, so the visible fragment isn't hidden and shown again.
     */
    private void showAutoCheck() {
        if (tabAnimation == null) {
            tabAnimation = new ScaleAnimation(1f, 1.1f, 1f, 1.1f);
            tabAnimation.setDuration(250);
        }
        ivAutoCheck.startAnimation(tabAnimation);
        if (currentTab == TAB_AUTO_CHECK) {
            return;
        }
        currentTab = TAB_AUTO_CHECK;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The fragment is created only on first use and tagged with its class name, which lets
        // initHomeFragment find it again after the activity is recreated.
        if (autoCheckFragment == null) {
            //如果autoCheckFragment为空，则创建一个并添加到界面上
            autoCheckFragment = AutoCheckFragment.newInstance();
            transaction.add(R.id.fr_content, autoCheckFragment, AutoCheckFragment.class.getName());
        }
        //每次选中之前先隐藏其他Fragment
        hideAllFragments(transaction);
        //显示需要显示的Fragment
        transaction.show(autoCheckFragment);
        // commitAllowingStateLoss doesn't throw once the state has been saved, but a change
        // committed then can be lost when the activity is restored.
        transaction.commitAllowingStateLoss();
        updateTabSelection();
    }

    /**
     * Same steps as showAutoCheck, for the manual check tab and its CheckFragment.
     */
    private void showManualCheck() {
        if (tabAnimation == null) {
            tabAnimation = new ScaleAnimation(1f, 1.1f, 1f, 1.1f);
            tabAnimation.setDuration(250);
        }
        ivManualCheck.startAnimation(tabAnimation);
        if (currentTab == TAB_MANUAL_CHECK) {
            return;
        }
        currentTab = TAB_MANUAL_CHECK;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (checkFragment == null) {
            //如果checkFragment为空，则创建一个并添加到界面上
            checkFragment = CheckFragment.newInstance();
            transaction.add(R.id.fr_content, checkFragment, CheckFragment.class.getName());
        }
        //每次选中之前先隐藏其他Fragment
        hideAllFragments(transaction);
        //显示需要显示的Fragment
        transaction.show(checkFragment);
        transaction.commitAllowingStateLoss();
        updateTabSelection();
    }
    /**
     * Same steps as showAutoCheck, for the report tab and its CheckReportFragment.
     */
    private void showCheckReport() {
        if (tabAnimation == null) {
            tabAnimation = new ScaleAnimation(1f, 1.1f, 1f, 1.1f);
            tabAnimation.setDuration(250);
        }
        ivCheckReport.startAnimation(tabAnimation);
        if (currentTab == TAB_CHECK_REPORT) {
            return;
        }
        currentTab = TAB_CHECK_REPORT;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (checkReportFragment == null) {
            //如果checkReportFragment为空，则创建一个并添加到界面上
            checkReportFragment = CheckReportFragment.newInstance();
            transaction.add(R.id.fr_content, checkReportFragment, CheckReportFragment.class.getName());
        }
        //每次选中之前先隐藏其他Fragment
        hideAllFragments(transaction);
        //显示需要显示的Fragment
        transaction.show(checkReportFragment);
        transaction.commitAllowingStateLoss();
        updateTabSelection();
    }

    /**
     * Hides every fragment created so far, including the one about to be shown. Callers then call
     * show in the same transaction, and because operations apply in order, the chosen fragment
     * ends up visible.
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (checkFragment != null) {
            transaction.hide(checkFragment);
        }
        if (autoCheckFragment != null) {
            transaction.hide(autoCheckFragment);
        }
        if (checkReportFragment != null) {
            transaction.hide(checkReportFragment);
        }
    }
    /**
     * Same steps for the home tab; homeFragment is normally set already by initHomeFragment, so
     * the add branch rarely runs.
     */
    private void showHome() {
        if (tabAnimation == null) {
            tabAnimation = new ScaleAnimation(1f, 1.1f, 1f, 1.1f);
            tabAnimation.setDuration(250);
        }
        ivHome.startAnimation(tabAnimation);
        if (currentTab == TAB_HOME) {
            return;
        }
        currentTab = TAB_HOME;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (homeFragment == null) {
            //如果homeFragment为空，则创建一个并添加到界面上
            homeFragment = HomeFragment.newInstance();
            transaction.add(R.id.fr_content, homeFragment, HomeFragment.class.getName());
        }
        //每次选中之前先隐藏其他Fragment
        hideAllFragments(transaction);
        //显示需要显示的Fragment
        transaction.show(homeFragment);
        transaction.commitAllowingStateLoss();
        updateTabSelection();
    }
    /**
     * All eight tab views are cleared first, then only the pair for currentTab is selected; a
     * value outside the four tab ids leaves none selected.
     */
    private void updateTabSelection() {
        ivHome.setSelected(false);
        tvHome.setSelected(false);
        ivManualCheck.setSelected(false);
        tvManualCheck.setSelected(false);
        ivAutoCheck.setSelected(false);
        tvAutoCheck.setSelected(false);
        ivCheckReport.setSelected(false);
        tvCheckReport.setSelected(false);
        switch (currentTab) {
            case TAB_HOME:
                ivHome.setSelected(true);
                tvHome.setSelected(true);
                break;
            case TAB_MANUAL_CHECK:
                ivManualCheck.setSelected(true);
                tvManualCheck.setSelected(true);
                break;
            case TAB_AUTO_CHECK:
                ivAutoCheck.setSelected(true);
                tvAutoCheck.setSelected(true);
                break;
            case TAB_CHECK_REPORT:
                ivCheckReport.setSelected(true);
                tvCheckReport.setSelected(true);
                break;
        }
    }
    /**
     * After recreation the fragment manager already holds the fragments added earlier, so they are
     * found by their class-name tags rather than created twice. Only a missing home fragment is
     * created. Whatever tab was visible before, home is shown, the rest are hidden, and currentTab
     * is reset to match.
     */
    private void initHomeFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().disallowAddToBackStack();
        homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName());
        checkFragment = (CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.class.getName());
        autoCheckFragment = (AutoCheckFragment) getSupportFragmentManager().findFragmentByTag(AutoCheckFragment.class.getName());
        checkReportFragment = (CheckReportFragment) getSupportFragmentManager().findFragmentByTag(CheckReportFragment.class.getName());
        if (homeFragment == null) {
            //如果homeFragment为空，则创建一个并添加到界面上
            homeFragment = HomeFragment.newInstance();
            transaction.add(R.id.fr_content, homeFragment, HomeFragment.class.getName());
        }
        hideAllFragments(transaction);
        transaction.show(homeFragment);
        currentTab = TAB_HOME;
        transaction.commitAllowingStateLoss();
        updateTabSelection();
    }

    /**
     * 请求权限
     */
    public void requestPermission() {
        // The update starts at once only when both read and write are granted. If either is
        // missing, both are requested and the answer arrives in onRequestPermissionsResult.
        int checkWrite = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int checkRead = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (checkWrite != PackageManager.PERMISSION_GRANTED || checkRead != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    PERMISSION_REQUEST_CODE
            );
        } else {
            if (updateAgent != null) {
                updateAgent.startUpdate(this);
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result counts as a denial; isAllZero passes only when every entry equals
        // PERMISSION_GRANTED, which is 0.
        if (grantResults.length <= 0 || !AppUtils.isAllZero(grantResults)) {
            // Both branches act only for PERMISSION_REQUEST_CODE, so results of other requests are
            // ignored.
            if (requestCode == PERMISSION_REQUEST_CODE) {
                AppUtils.showPermissionDialogWithMsg(this, getString(R.string.update_permission));
            }
        } else {
            if (requestCode == PERMISSION_REQUEST_CODE) {
                if (updateAgent != null) {
                    updateAgent.startUpdate(this);
                }
            }
        }
    }

    /**
     * Shows a notice as an image dialog, at most once per id. A notice passes if it has an icon
     * and its id converts to zero or less, or to more than the stored last_notice_id. The string
     * check below then rejects the id already stored. Example: with "5" stored, id "7" passes and
     * stores "7", while id "3" is skipped; once "0" is stored, another "0" passes the number test
     * but is stopped by the equality check.
     */
    private void showNoticeDialog(PushMsgBean msgBean) {
        if (msgBean == null || isFinishing()) {
            return;
        }
        String noticeId = PrefsUtils.getString(this, "last_notice_id");
        if (!TextUtils.isEmpty(msgBean.getIcon()) && (AppUtils.toIntSafe(msgBean.getId()) <= 0 || (AppUtils.toIntSafe(msgBean.getId()) > AppUtils.toIntSafe(noticeId)))) {
            if (AppUtils.trimSafe(msgBean.getId()).equals(noticeId)) {
                return;
            }
            // The id is stored before the dialog is built, so the same notice arriving again is
            // skipped even while this one is open.
            PrefsUtils.put(this, "last_notice_id", AppUtils.trimSafe(msgBean.getId()));
            final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View msgLayout = inflater.inflate(R.layout.dialog_msg, null);
            SimpleDraweeView noticeImage = msgLayout.findViewById(R.id.sdv_img);
            ViewGroup.LayoutParams layoutParams = noticeImage.getLayoutParams();
            // The image is 120 dp narrower than the activity and 6/5 as tall as it is wide; at a
            // width of 600 px the height is 720 px.
            layoutParams.width = DisplayUtil.getInstance().getActivityWidth(this) - DisplayUtil.getInstance().dpToPx(this, 120.0F);
            layoutParams.height = layoutParams.width * 6 / 5;
            ImageLoader.displayImage(noticeImage, msgBean.getIcon(), R.mipmap.loading5);
            // Tapping the image closes the dialog and opens the notice URL in H5Activity, but only
            // when the trimmed URL isn't empty.
            noticeImage.setOnClickListener(v -> {
                alertDialog.dismiss();
                String url = AppUtils.trimSafe(msgBean.getUrl());
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(this, H5Activity.class);
                    intent.putExtra("title", AppUtils.trimSafe(msgBean.getTitle()));
                    intent.putExtra("url", AppUtils.trimSafe(msgBean.getUrl()));
                    AppUtils.startActivitySafely(this, intent);
                }
            });
            msgLayout.findViewById(R.id.iv_close).setOnClickListener(v -> alertDialog.dismiss());
            // show() comes first because the dialog builds its own layout when first shown, which
            // would replace a view set earlier; the window size and background are also applied
            // after showing.
            alertDialog.show();
            alertDialog.setContentView(msgLayout);
            // Neither Back nor an outside touch closes it, so the close icon and the image are the
            // only ways out.
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setCancelable(false);
            WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            alertDialog.getWindow().setAttributes(params);
            alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    /**
     * 处理推送通知
     */
    private void handlePushIntent() {
        // Reads notice data from the intent that launched this activity; only type "1" with a
        // non-empty icon becomes a dialog.
        String type = getIntent().getStringExtra("type");
        if (TextUtils.isEmpty(type)) {
            return;
        }
        switch (type) {
            case "1":
                if (!TextUtils.isEmpty(getIntent().getStringExtra("icon"))) {
                    PushMsgBean msgBean = new PushMsgBean();
                    msgBean.setId(getIntent().getStringExtra("id"));
                    msgBean.setIcon(getIntent().getStringExtra("icon"));
                    msgBean.setUrl(getIntent().getStringExtra("url"));
                    msgBean.setType(getIntent().getStringExtra("type"));
                    msgBean.setTitle(getIntent().getStringExtra("title"));
                    showNoticeDialog(msgBean);
                }
                break;
            default:
                break;
        }
    }

    private void initData() {
        // Runs from onCreate after binding. The push notice is handled before the tab fragments
        // are set up.
        initViews();
        handlePushIntent();
        initHomeFragment();
    }

    private void initViews() {
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Reports a visit at most once per calendar day by comparing the stored day with
            // today's date formatted as yyyy-MM-dd. The day is stored only when a user is found,
            // so a user who logs in later the same day is still reported.
            LinkedME.getInstance().setImmediate(true);
            //上报用户发出请求
            String lastRequestTime = PrefsUtils.getString(this, "last_refresh_time");
            String today = DateUtils.getInstance().formatNow("yyyy-MM-dd");
            UserInfoBean userInfoBean = AppUtils.findUser();
            if (TextUtils.isEmpty(lastRequestTime) || !lastRequestTime.equals(today)) {
                if (userInfoBean != null) {
                    PrefsUtils.put(this, "last_refresh_time", today);
                    reportUserVisit(userInfoBean);
                }
            }
        } catch (Exception e) {
            // Any failure here is printed and ignored, so onResume always completes.
            e.printStackTrace();
        }
    }

    private void reportUserVisit(UserInfoBean user) {
        if (user == null) {
            return;
        }
        // Sends the user id, type "2" and the current time in milliseconds as a string, merged
        // with the shared common parameters.
        Map<String, String> params = new HashMap<>();
        params.put("userId", user.getUserId());
        params.put("type", "2");
        params.put("timestamp", System.currentTimeMillis() + "");
        ApiRequest request = new ApiRequest();
        request.reportActiveUserCount(AppUtils.addCommonParams(this, params));
    }

    private void fetchSysNotice() {
        // The answer arrives in getSysNoticeResult. Nothing is sent when offline.
        if (NetworkUtils.isNetworkAvailable(this)) {
            if (noticePresenter == null) {
                noticePresenter = new NoticePresenter(this);
            }
            Map<String, String> map = new HashMap<>();
            noticePresenter.requestSysNotice(AppUtils.addCommonParams(this, map));
        }
    }

    private void fetchTempUserIfNeeded() {
        // A temporary user is requested only when no real or temporary user is stored and the
        // network is up; the reply lands in getTempUserResult.
        if (AppUtils.findUser() == null && AppUtils.findTempUser() == null && NetworkUtils.isNetworkAvailable(this)) {
            if (noticePresenter == null) {
                noticePresenter = new NoticePresenter(this);
            }
            noticePresenter.requestTempUser(AppUtils.addCommonParams(this, null));
        }
    }

    @Override
    public void requestFailureWithCode(int code, String msg) {
    }

    @Override
    public void getSysNoticeResult(ObjModeBean<PushMsgBean> objModeBean) {
        // Any non-null notice data goes to showNoticeDialog, which applies the icon and id checks.
        if (objModeBean.getData() != null) {
            PushMsgBean msgBean = objModeBean.getData();
            if (msgBean != null) {
                showNoticeDialog(msgBean);
            }
        }
    }

    @Override
    public void getTempUserResult(ObjModeBean<TempSignBean> objModeBean) {
        // Code "0" marks success; any other code, or missing data or user info, stores nothing.
        if (objModeBean != null && objModeBean.getCode().equals("0")) {
            if (objModeBean.getData() != null) {
                TempSignBean signBean = objModeBean.getData();
                if (signBean != null) {
                    TempUserInfoBean userInfoBean = signBean.getUserInfo();
                    if (userInfoBean != null) {
                        try {
                            // Stored temporary users are cleared first so the saved record
                            // replaces them; a failed delete is ignored and the save still goes
                            // ahead.
                            DataSupport.deleteAll(TempUserInfoBean.class);
                        } catch (Exception ignored) {
                        }
                        // Token and user id come from the outer sign bean and are copied onto the
                        // user info before it is saved.
                        userInfoBean.setToken(signBean.getToken());
                        userInfoBean.setUserId(signBean.getUserId());
                        userInfoBean.save();
                    }
                }
            }
        }
    }

    /**
     * EventBus handler: a login event enables push for the user now stored.
     */
    @Subscribe
    public void onLogin(LoginEvent event) {
        if (event.isLogin()) {
            PushAgent pushAgent = PushAgent.getInstance(this);
            UserInfoBean user = AppUtils.findUser();
            AppUtils.enableUmengPush(pushAgent, user);
        }
    }

    @Subscribe
    public void onLogout(LogoutEvent event) {
        if (event.isLogout()) {
            try {
                PushAgent pushAgent = PushAgent.getInstance(this);
                // The user is looked up before the UserInfoBean rows are deleted, so the alias
                // removal still receives it.
                UserInfoBean user = AppUtils.findUser();
                AppUtils.removeUmengAlias(pushAgent, user);
                DataSupport.deleteAll(UserInfoBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The login screen opens even when the cleanup above failed.
            LoginActivity.start(this);
        }
    }

    @Subscribe
    public void onPushMsg(PushMsgBean msgBean) {
        // Events may be posted from another thread, so the dialog work moves to the UI thread;
        // only type "1" notices are shown.
        runOnUiThread(() -> {
            if (msgBean == null) {
                return;
            }
            switch (msgBean.getType()) {
                case "1":
                    showNoticeDialog(msgBean);
                    break;
            }
        });
    }

    /**
     * Enables push only when a logged-in user is stored; errors are printed and ignored so startup
     * continues.
     */
    private void initPushAgent() {
        try {
            PushAgent pushAgent = PushAgent.getInstance(this);
            pushAgent.onAppStart();
            UserInfoBean user = AppUtils.findUser();
            if (user != null) {
                AppUtils.enableUmengPush(pushAgent, user);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 切换服务器
     */
    private boolean showServerSelector(View anchor) {
        // Each item switches the app host by key through AppConfig; the method always returns
        // true.
        ActionSheet sheet = new ActionSheet(this);
        sheet.setTitle("服务器");
        // 添加菜单按钮
        sheet.addItem("内网", () -> AppConfig.switchHost(this, "inner_net", true));
        sheet.addItem("外网测试", () -> AppConfig.switchHost(this, "outside_test", true));
        sheet.addItem("正式", () -> AppConfig.switchHost(this, "release_net", true));
        sheet.show();
        return true;
    }
}
