/*
 * Fills a fixed about page: the title, the app label that the package manager reports, and the
 * version name with a V in front. The back button runs the normal back handling.
 */
package com.melvenia.gk.check.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.melvenia.gk.R;
import com.melvenia.gk.common.activity.BaseActivity;

import app.media.AppUtils;
import app.media.StatusBarUtils;

/**
 * About screen, opened from the personal centre: the app's name and version as the manifest gives
 * them.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        StatusBarUtils.setLightMode(this);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.about_us);
        ((TextView) findViewById(R.id.tv_app_name)).setText(getApplicationInfo().loadLabel(getPackageManager()));
        ((TextView) findViewById(R.id.tv_version)).setText("V" + AppUtils.getVersionName(this));
        findViewById(R.id.left_action_btn).setOnClickListener(view -> onBackPressed());
    }
}
