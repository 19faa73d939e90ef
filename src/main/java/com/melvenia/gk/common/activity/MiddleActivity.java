/*
 * Receives LinkedME deep links with no UI: it stores a non-empty referee_code control parameter in
 * preferences, then finishes at once.
 */
package com.melvenia.gk.common.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.microquation.linkedme.android.util.LinkProperties;

import app.media.PrefsUtils;

public class MiddleActivity extends FragmentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 读取深度链接携带的参数
        if (getIntent() != null) {
            LinkProperties linkProperties = getIntent().getParcelableExtra("lmLinkProperties");
            if (linkProperties != null) {
                String refereeCode = linkProperties.getControlParams().get("referee_code");
                if (!TextUtils.isEmpty(refereeCode)) {
                    PrefsUtils.put(this, "referee_code", refereeCode);
                }

            }
        }
        // finish runs whether or not a link or code was present.
        finish();
    }
}
