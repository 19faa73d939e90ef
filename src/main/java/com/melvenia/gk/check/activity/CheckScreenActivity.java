/*
 * Runs a full-screen display test by hiding the system bars and hosting LcdTestFragment in
 * fl_root, then hands the verdict back to the caller. Back presses do nothing during the test. The
 * screen closes through setCheckResult, which is public so it can be called from outside the
 * activity.
 */
package com.melvenia.gk.check.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvenia.gk.R;

import app.check.fingerprint.LcdTestFragment;
import app.media.AppUtils;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

/**
 * @Description: 屏幕检测
 */
public class CheckScreenActivity extends FragmentActivity {
    @BindView(R.id.fl_root)
    public FrameLayout flRoot;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_screen);
        ButterKnife.bind(this);

        initFragment();
    }

    private void initFragment() {
        // The bars are hidden before the fragment is placed, so the test covers the whole display.
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).init();
        LcdTestFragment screenFragment = new LcdTestFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_root, screenFragment);
        // commitAllowingStateLoss avoids the exception a plain commit throws once state has been
        // saved. In that case the transaction may be lost.
        transaction.commitAllowingStateLoss();
    }

    // 检测过程中屏蔽返回键
    @Override
    public void onBackPressed() {

    }

    /**
     * Stores result under "result" with RESULT_OK before finish() so the caller receives it, then
     * applies the back animation.
     */
    public void setCheckResult(String result) {
        Intent intent = new Intent();
        intent.putExtra("result", result);
        setResult(RESULT_OK, intent);
        finish();
        AppUtils.overrideBackAnim(this);
    }

}
