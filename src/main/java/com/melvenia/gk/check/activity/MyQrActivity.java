/*
 * Shows the signed-in user's referral QR code. onCreate sets the layout and binds the views, then
 * sizes the image to a square derived from the activity width and asks the deep-link SDK for a
 * short share URL carrying the user id. The callback turns that URL, or a fixed fallback address
 * when the SDK reports an error, into a bitmap of the same size. Without a signed-in user, it
 * opens login and closes itself instead.
 */
package com.melvenia.gk.check.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvenia.gk.R;
import com.melvenia.gk.bean.UserInfoBean;
import com.melvenia.gk.common.activity.BaseActivity;
import com.melvenia.gk.login.activity.LoginActivity;
import com.microquation.linkedme.android.indexing.LMUniversalObject;
import com.microquation.linkedme.android.util.LinkProperties;

import app.media.AppUtils;
import app.media.DialogHelper;
import app.media.DisplayUtil;
import app.media.StatusBarUtils;

public class MyQrActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.ivQr)
    public ImageView ivQr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_qr);
        StatusBarUtils.setStatusBar(this);
        // Must follow setContentView, because binding looks the views up in the content just set,
        // and must precede setupQrView, which reads tvTitle and ivQr.
        ButterKnife.bind(this);
        setupQrView();
    }

    private void setupQrView() {
        tvTitle.setText(R.string.qr_code);
        int activityWidth = DisplayUtil.getInstance().getActivityWidth(this);//获取屏幕宽度
        int minusPx = DisplayUtil.getInstance().dpToPx(this, 150f);//边距
        // For example, a 1080 px wide activity with 150 dp converting to 450 px gives a 630 px
        // square, which is also passed on as the bitmap's width and height.
        int qrSize = activityWidth - minusPx; //二维码大小
        ViewGroup.LayoutParams layoutParams = ivQr.getLayoutParams();
        layoutParams.width = qrSize;
        layoutParams.height = qrSize;
        ivQr.setLayoutParams(layoutParams);

        createQrCode(qrSize);
    }

    private void createQrCode(int qrSize) {
        //由用户生成分享二维码
        UserInfoBean user = AppUtils.findUser();
        if (user == null) {
            LoginActivity.start(this);
            finish();
            return;
        }
        LinkProperties linkProperties = new LinkProperties();
        linkProperties.setChannel("");
        //控制深度连接的行为
        linkProperties.setFeature("Share");     // 该链接所要达到的功能
        linkProperties.addTag("LinkedME");
        linkProperties.addTag("gkhs");

        linkProperties.setStage("Live");    //SDK的环境
        linkProperties.setH5Url("https://linkedme.cc/h5/feature");
        // The user id travels as a control parameter here and is also appended to the final QR
        // text in both branches below.
        linkProperties.addControlParameter("referee_code", user.getUserId());

        LMUniversalObject lmUniversalObject = new LMUniversalObject();  //创建分享内容
        lmUniversalObject.setTitle(getString(R.string.app_name));

        //创建分享链接
        DialogHelper.getInstance().showLoading(this);
        // The loading dialog shown just before is dismissed first in the callback, whichever way
        // generation ends.
        lmUniversalObject.generateShortUrl(this, linkProperties, (url, linkedMeError) -> {
            DialogHelper.getInstance().dismissLoading();
            String qrContent;
            if (linkedMeError == null) {
                //创建成功
                qrContent = url + "?referee_code=" + user.getUserId();
            } else {
                qrContent = "https://a.app.qq.com/o/simple.jsp?pkgname=com.melvenia.gk&referee_code=" + user.getUserId();//防止短链接失败
            }
            ivQr.setImageBitmap(AppUtils.createQrCode(qrContent, qrSize, qrSize));
        });
    }

    @OnClick(R.id.back)
    public void onClick() {
        onBackPressed();
    }
}
