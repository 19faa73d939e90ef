/*
 * Process-wide setup: onCreate stores the static instance, pre-initializes Umeng and configures
 * LinkedME deep links on every launch. The image pipeline, toast, push, share and tracking setup
 * run only once the stored is_first_use flag is false. Those five init methods are public and
 * independent, and most of their SDK calls sit in try blocks whose failures are printed or
 * ignored, so a failing SDK does not stop startup. LinkedME hands links to MiddleActivity, and
 * push messages are routed to MyPushIntentService.
 */
package com.melvenia.gk.common;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import androidx.multidex.MultiDex;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.melvenia.gk.common.activity.MiddleActivity;
import com.melvenia.gk.push.service.MyPushIntentService;
import com.microquation.linkedme.android.LinkedME;
import com.tencent.map.geolocation.TencentLocationManager;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import app.net.AppConfig;
import app.media.ImageLoader;
import app.media.Logger;
import app.media.PrefsUtils;
import app.media.TrackingHelper;
import app.media.toast.ToastInterceptor;
import app.media.toast.ToastUtils;
import app.media.toast.compat.ToastHandler;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;
import org.litepal.LitePalApplication;

public class MyApplication extends LitePalApplication {

    /**
     * 300 * 1024 * 1024 = 314,572,800 bytes, well within int range; handed to
     * ImageLoader.newPipelineConfig together with imageCacheDirName.
     */
    public final int maxCacheSize = 300 * 1024 * 1024;// 最大缓存300M
    public final String imageCacheDirName = "gkapp_image_cache";
    public final String wxAppId = "YOUR_WECHAT_APP_ID";
    /**
     * Set in onCreate; null until the application's onCreate has run.
     */
    public static MyApplication instance;


    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here, before onCreate, so classes in secondary dex files can load
        // on platforms without native multidex support.
        MultiDex.install(this);
    }

    /**
     * 初始化LinkedME深度链接
     */
    public void initLinkedMe(boolean firstUse){
        LinkedME.getInstance(this,"YOUR_LINKEDME_KEY");
        //  立即还是不立即判断为延迟深度链接
        LinkedME.getInstance().setImmediate(false);
        // Privacy status is granted only when the app is not on its first use, the same condition
        // onCreate uses to gate the other SDKs.
        LinkedME.getInstance().setPrivacyStatus(!firstUse);
        // 注册中间跳转 Activity

        LinkedME.getInstance().setHandleActivity(MiddleActivity.class.getName());

    }

    /**
     * 初始化统计
     */
    public void initTracking(){
        try {
            TrackingHelper.init(this);
            // start is called only after init succeeds; any exception from either is discarded.
            TrackingHelper.start();
        }catch (Exception ignored){}
    }


    /**
     * 初始化友盟推送
     */
    public void initUmengPush() {
        // Called before the try, so it runs even if the Umeng setup below throws.
        TencentLocationManager.setUserAgreePrivacy(true);
        try {
            UMConfigure.enableIccidCollection(false);
            UMConfigure.submitPolicyGrantResult(this, true);
            //初始化组件化基础库, 统计SDK/推送SDK/分享SDK都必须调用此初始化接口
            UMConfigure.init(this, "YOUR_UMENG_APPKEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");
            // 日志开关
            UMConfigure.setLogEnabled(false);
            //获取消息推送代理示例

            PushAgent pushAgent = PushAgent.getInstance(this);

            // A null agent ends setup here, so the vendor channel registrations below are skipped
            // as well.
            if (null == pushAgent) return;

            //注册推送服务，每次调用register方法都会回调该接口
            pushAgent.setPushCheck(true);
            // Incoming push messages are delivered to MyPushIntentService.
            pushAgent.setPushIntentServiceClass(MyPushIntentService.class);
            pushAgent.register(new UPushRegisterCallback() {

                @Override
                public void onSuccess(String deviceToken) {
                    //注册成功会返回device token
                    Logger.getInstance().info("deviceToken", "deviceToken:" + deviceToken);
                }

                @Override
                public void onFailure(String errorCode, String errorDesc) {
                    // Error code and description are concatenated without a separator, e.g. code
                    // 101 and description bad log as deviceToken:101bad.
                    Logger.getInstance().info("deviceToken", "deviceToken:" + errorCode + errorDesc);
                }
            });

            // Vendor push channels register after the Umeng agent; an exception in any of them
            // skips the rest and is printed by the catch below.
            HuaWeiRegister.register(this);
            OppoRegister.register(this, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET");
            //小米
            MiPushRegistar.register(this, "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY");
            //VIVO推送
            VivoRegister.register(this);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化友盟分享
     */
    public void initShare() {
        try {
            UMShareAPI.get(this);
            PlatformConfig.setWeixin(wxAppId, "YOUR_WECHAT_APP_SECRET");

            // FileProvider authority passed for sharing files through WeChat.
            PlatformConfig.setWXFileProvider("com.melvenia.gk.fileprovider");
        } catch (Exception ignored) {
        }
    }


    public void initUtils(){// 初始化网络配置信息
        // Host reset and the first ToastUtils.init run outside the try, so an exception from them
        // propagates out of initUtils.
        AppConfig.resetHost(getApplicationContext());

        // 初始化ToastUtils框架
        ToastUtils.init(this, new ToastHandler(this));

        try {
            ToastUtils.setInterceptor(new ToastInterceptor() {
                @Override
                public boolean shouldBlock(Toast toast, CharSequence text) {
                    // Whether to block is decided by the default interceptor; this override only
                    // adds an error log for blocked toasts.
                    boolean blocked =  super.shouldBlock(toast, text);
                    if (blocked){
                        Log.e("Toast","空 Toast");
                    }else {
                        text.toString();
                    }
                    return blocked;
                }
            });

            ToastUtils.init(this, new ToastHandler(this));

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 初始化ImagePipeline
     */
    public void initImagePipeline() {
        try {
            // On the calling (main) thread, so Fresco is ready before any SimpleDraweeView inflates.
            Fresco.initialize(this, ImageLoader.newPipelineConfig(this, imageCacheDirName, maxCacheSize));
        }catch (Exception ignored){
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // A missing preference counts as first use, so a fresh install skips the SDK
        // initializations below.
        boolean firstUse = PrefsUtils.getBoolean(this, "is_first_use", Boolean.TRUE);
        // preInit runs on every launch, first use included, ahead of the full UMConfigure.init in
        // initUmengPush.
        UMConfigure.preInit(this, "YOUR_UMENG_APPKEY", "Umeng");
        initLinkedMe(firstUse);
        if (!firstUse) {
            initImagePipeline();
            initUtils();
            initUmengPush();
            initShare();
            initTracking();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Drops the image loader's in-memory cache to give memory back to the system.
        ImageLoader.clearMemory();
    }
}
