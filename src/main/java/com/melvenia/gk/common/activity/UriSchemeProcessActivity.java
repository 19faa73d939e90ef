/*
 * Relaunches the app's launcher activity with the incoming intent's flags, then finishes in
 * onResume. When the intent shows the task was brought to the front, LinkedME is switched to
 * immediate link handling.
 */
package com.melvenia.gk.common.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.microquation.linkedme.android.LinkedME;

public class UriSchemeProcessActivity extends FragmentActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        intent.setFlags(getIntent().getFlags());
        startActivity(intent);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Replaces the stored intent so that onResume checks the flags of the newest launch.
        setIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            LinkedME.getInstance().setImmediate(true);
        }
        finish();
    }
}
