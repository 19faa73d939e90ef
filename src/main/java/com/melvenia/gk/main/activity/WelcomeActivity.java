/*
 * Runs the splash screen and the first-launch consent flow. On a first launch it requests
 * guide-image parameters from the server and shows the protocol dialog. Agreeing initializes app
 * services and opens either the guide screen or the main screen, depending on whether guide data
 * has arrived; refusing exits the process. On later launches a two-second splash animation ends by
 * opening the main screen, with the launch intent's extras passed on.
 */
package com.melvenia.gk.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.melvenia.gk.R;
import com.melvenia.gk.bean.ObjModeBean;
import com.melvenia.gk.bean.SysParamBean;
import com.melvenia.gk.common.MyApplication;
import com.melvenia.gk.common.activity.BaseActivity;
import com.melvenia.gk.login.activity.GuideActivity;

import app.media.NetworkUtils;
import app.media.PrefsUtils;
import app.media.AppUtils;
import app.media.DialogHelper;
import app.mvp.presenter.SysParamPresenter;
import app.mvp.view.SysParamView;

import java.util.HashMap;
import java.util.Map;

/**
 * @Dese: 启动界面
 */
public class WelcomeActivity extends BaseActivity implements SysParamView {

    public long startTime = 0;
    public SysParamBean sysParamBean;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View welcomeView = View.inflate(this, R.layout.activity_welcome, null);
        setContentView(welcomeView);
        // If the system only brought an existing task to the front, this extra splash instance
        // closes without navigating.
        if((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0){
            finish();
            return;
        }
        // The is_first_use preference defaults to true, so a fresh install takes the consent path
        // until agree is tapped.
        boolean isFirstUse = PrefsUtils.getBoolean(this, "is_first_use", true);
        if(isFirstUse){
            requestGuideImage();
            try {
                showProtocolDialog();
            }catch (Exception e){
                // If the dialog cannot be shown, the consent step is skipped: the flag is cleared
                // and the main screen opens directly.
                PrefsUtils.put(WelcomeActivity.this,"is_first_use",false);
                startMainActivity();
            }
        }
        playSplashAnimation(welcomeView,isFirstUse);
    }

    /**
     * 请求启动页图片
     */
    private void requestGuideImage(){
        startTime = System.currentTimeMillis();
        // When offline, the guide image is skipped; the protocol dialog decides where to go.
        if (NetworkUtils.isNetworkAvailable(this)) {
            SysParamPresenter sysParamPresenter = new SysParamPresenter(this);
            Map<String, String> params = new HashMap();
            params.put("code", "GuideImage");
            sysParamPresenter.requestSysParams(AppUtils.addCommonParams(this,params));
        }
    }

    /**
     * 播放闪屏动画
     */
    private void playSplashAnimation(View welcomeView,boolean isFirstUse){
        // Opacity goes from 1 to 1, so the animation changes nothing on screen and acts only as a
        // two-second timer for onAnimationEnd.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f,1f);
        alphaAnimation.setDuration(2000);
        welcomeView.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // On a first launch the protocol dialog handles navigation, so nothing happens
                // here; on later launches the main screen opens unless the activity is already
                // finishing.
                if(!isFirstUse && !isFinishing()){
                    startMainActivity();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 跳转主页
     */
    private void startMainActivity(){
        Intent intent = new Intent(WelcomeActivity.this,MainActivity.class);
        if(getIntent() != null){
            // The six string extras are copied so that data from the launch intent reaches the
            // main screen; any extra that is absent arrives as null.
            intent.putExtra("id", getIntent().getStringExtra("id"))
                    .putExtra("icon", getIntent().getStringExtra("icon"))
                    .putExtra("url", getIntent().getStringExtra("url"))
                    .putExtra("type", getIntent().getStringExtra("type"))
                    .putExtra("title", getIntent().getStringExtra("title"))
                    .putExtra("content", getIntent().getStringExtra("content"));
        }
        AppUtils.startActivitySafely(WelcomeActivity.this,intent);
        finish();
    }

    @Override
    public void getSysParamResult(ObjModeBean<SysParamBean> result, String code) {
        // Only a response with code "0" and non-null data is kept; otherwise sysParamBean stays
        // null, and agreeing later goes straight to the main screen.
        if (result != null && result.getCode().equals("0")){
                if(result.getData() != null){
                    try {
                        sysParamBean = result.getData();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
        }
    }

    @Override
    public void requestFailureWithCode(int code, String msg) {
        // Without guide images, agreeing to the protocol opens the main screen.
    }

    public void showProtocolDialog(){
        DialogHelper.getInstance().showProtocolDialog(this, AppUtils.buildProtocolLinkedText(this, getString(R.string.user_protocol_tips)), getString(R.string.nonuse), getString(R.string.agree), v -> {
                    // Refusing the protocol terminates the process.
                    System.exit(0);
                    android.os.Process.killProcess(android.os.Process.myPid());
        }, v -> {
            // Agreeing initializes the app services through MyApplication and then records that
            // the first launch is over, so later launches skip this dialog.
            MyApplication.instance.initImagePipeline();
            MyApplication.instance.initLinkedMe(true);
            MyApplication.instance.initUtils();
            MyApplication.instance.initShare();
            MyApplication.instance.initUmengPush();
            MyApplication.instance.initTracking();
            PrefsUtils.put(WelcomeActivity.this, "is_first_use", false);
            // Guide data arrives asynchronously, so the choice depends on whether the GuideImage
            // response came back before the user tapped agree.
            if(sysParamBean != null){
                Intent intent = new Intent(WelcomeActivity.this, GuideActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("guid_params", sysParamBean);
                intent.putExtras(bundle);
                AppUtils.startActivitySafely(WelcomeActivity.this, intent);
                finish();
            }else{
                startMainActivity();
            }
        });
    }
}
