/*
 * Runs a full-screen touch test by hiding the system bars and placing TouchTestFragment in
 * fl_root, then returns the verdict to the caller. It follows the same flow as
 * CheckScreenActivity. Back is ignored during the test, and setCheckResult is public so the result
 * can be set from outside the activity.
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

import app.check.fingerprint.TouchTestFragment;
import app.media.AppUtils;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

/**
 * @Description: 触摸检测
 */
public class CheckTouchActivity extends FragmentActivity {
    @BindView(R.id.fl_root)
    public FrameLayout flRoot;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the screen-check layout, which only has to provide the fl_root container.
        setContentView(R.layout.activity_check_screen);
        ButterKnife.bind(this);

        initFragment();
    }

    private void initFragment() {
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).init();
        TouchTestFragment touchFragment = new TouchTestFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_root, touchFragment);
        // Allows state loss, so a commit after state saving does not throw; the fragment may then
        // not be added.
        transaction.commitAllowingStateLoss();
    }

    // 检测过程中屏蔽返回键
    @Override
    public void onBackPressed() {

    }

    /**
     * The result goes under the key "result" with RESULT_OK. It is set before finish() so it
     * reaches the caller.
     */
    public void setCheckResult(String result) {
        Intent intent = new Intent();
        intent.putExtra("result", result);
        setResult(RESULT_OK, intent);
        finish();
        AppUtils.overrideBackAnim(this);
    }
}
