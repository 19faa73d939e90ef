package com.melvenia.gk.common.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.microquation.linkedme.android.util.LinkProperties;

import app.media.PrefsUtils;

/**
 * LinkedME handle activity with no UI: it stores referee_code from the link and then finishes.
 */
public class MiddleActivity extends FragmentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 读取深度链接携带的参数
        if (getIntent() != null) {
            LinkProperties lp = getIntent().getParcelableExtra("lmLinkProperties");
            if (lp != null) {
                String referee_code = lp.getControlParams().get("referee_code");
                // An empty code leaves any previously saved referee_code unchanged.
                if (!TextUtils.isEmpty(referee_code)) {
                    PrefsUtils.put(this, "referee_code", referee_code);
                }

            }
        }
        finish();
    }
}
