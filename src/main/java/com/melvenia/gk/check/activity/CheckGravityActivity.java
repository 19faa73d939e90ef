/*
 * Lets the user judge by eye whether the gravity sensor works, as shown by a GravityJumpingView,
 * and returns the verdict to the caller. onCreate inflates the layout, binds views and sets the
 * title. The normal and abnormal buttons return a result at once. The system back key and the back
 * icon open a non-cancelable dialog that asks for the same choice instead of leaving without one.
 */
package com.melvenia.gk.check.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvenia.gk.R;
import com.melvenia.gk.common.activity.BaseActivity;
import com.melvenia.gk.view.GravityJumpingView;

import app.media.AppUtils;
import app.media.DialogHelper;
import app.media.StatusBarUtils;

/**
 * @Description: 重力感应检测
 */
public class CheckGravityActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.gv_gravity)
    public GravityJumpingView gvGravity;

    private void initTitle() {
        tvTitle.setText("重力感应检测");
    }

    /**
     * Puts result under the "result" key with RESULT_OK. setResult runs before finish() so the
     * caller receives it, and the back animation is applied after finishing.
     */
    private void setCheckResult(String result) {
        Intent intent = new Intent();
        intent.putExtra("result", result);
        setResult(RESULT_OK, intent);
        finish();
        AppUtils.overrideBackAnim(this);
    }

    @Override
    public void onBackPressed() {
        // The dialog cannot be dismissed without a choice. Its first button sends the same result
        // string as btn_normal, and its second the same as btn_abnormal.
        DialogHelper.getInstance().showTwoButtonNonCancelable(this, getString(R.string.warning_tip), "请选择重力感应是否正常", getString(R.string.normal), getString(R.string.abnormal), v -> setCheckResult("正常"), v -> setCheckResult("异常"));
    }

    @OnClick({R.id.iv_back, R.id.btn_normal, R.id.btn_abnormal})
    public void onClick(View view) {
        switch (view.getId()) {
            // The back icon takes the same dialog path as the system back key.
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btn_normal:
                setCheckResult("正常");
                break;
            case R.id.btn_abnormal:
                setCheckResult("异常");
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_gravity);
        StatusBarUtils.setStatusBar(this);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout. It must also come before initTitle, which uses tvTitle.
        ButterKnife.bind(this);

        initTitle();
    }

}
