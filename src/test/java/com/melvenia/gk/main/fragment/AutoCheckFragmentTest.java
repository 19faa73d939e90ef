/*
 * Checks the automatic-check tab. The model set on the build goes to the test server, whose answer
 * fills the phone label, and the check button starts AutoCheckActivity with the server's model
 * data. The button also records one click for that model on the server. The server's store is
 * shared with the server's thread, so every read of it takes its lock.
 */
package com.melvenia.gk.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooper.idleUntil;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.melvenia.gk.R;
import com.melvenia.gk.check.activity.AutoCheckActivity;
import com.melvenia.gk.check.bean.CheckRecordBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import testsupport.BackendRule;
import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class AutoCheckFragmentTest {
    @Rule
    public final BackendRule backend = new BackendRule();

    @Rule
    public final Screens screens = new Screens();

    @Test
    public void tabShowsTheServersModelAndStartsTheRunWithIt() {
        ShadowBuild.setModel("M2102J2SC");
        FragmentActivity host = screens.openTab(R.id.ll_auto_check).requireActivity();
        TextView phone = host.findViewById(R.id.tv_phone);
        // Polls the main looper until the server's answer has been applied to the label.
        idleUntil(() -> phone.getText().toString().startsWith("Xiaomi小米10S "));

        host.findViewById(R.id.btn_check).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(AutoCheckActivity.class.getName(), started.getComponent().getClassName());
        CheckRecordBean model = started.getParcelableExtra("model");
        assertEquals("小米10S", model.getPhoneName());
        assertEquals("5G全网通", model.getNetwork());
        // The server counts the click after the activity has started, so the count is polled under
        // the store's lock; requiring exactly 1 also fails if the click was counted twice.
        idleUntil(() -> {
            synchronized (backend.server.store) {
                return Integer.valueOf(1).equals(backend.server.store.checkClicks.get("M2102J2SC"));
            }
        });
    }
}
