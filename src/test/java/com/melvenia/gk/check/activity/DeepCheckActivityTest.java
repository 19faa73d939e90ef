/*
 * Starts DeepCheckActivity with a model record and checks two paths. With the phone permission
 * granted, a 60-second run opens the result screen with the phone's IMEI, the model's account
 * status and 14 report rows. With the permission denied, a dialog offers to turn it on.
 */
package com.melvenia.gk.check.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Views.withText;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.melvenia.gk.check.bean.CheckRecordBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DeepCheckActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** As HomeFragment and CheckReportFragment start it after the erase and network dialogs. */
    private DeepCheckActivity start() {
        CheckRecordBean model = new CheckRecordBean();
        model.setBrand("Xiaomi");
        model.setPhoneType("M2102J2SC");
        model.setNetwork("5G全网通");
        // The account status must pass through unchanged into the record that the run produces.
        model.setAccoutStatus("1");
        return Robolectric.buildActivity(DeepCheckActivity.class,
                new Intent(app, DeepCheckActivity.class).putExtra("model", model)).setup().get();
    }

    @Test
    public void runEndsInTheReportOfTheRecordWithThePhonesImei() {
        // Both the permission and the IMEI must be in place before start, so that the record built
        // during the run carries this IMEI.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setImei("862050051234567");
        DeepCheckActivity activity = start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CheckResultActivity.class.getName(), next.getComponent().getClassName());
        CheckRecordBean record = next.getParcelableExtra("check_record");
        assertEquals("862050051234567", record.getImei());
        assertEquals("1", record.getAccoutStatus());
        assertEquals(14, record.getCheckReport().size());
    }

    @Test
    public void deniedPhonePermissionOffersTheSettings() {
        DeepCheckActivity activity = start();
        // Without the grant, the activity asks for the phone permission on start; the test answers
        // that same request with a denial by calling the callback directly.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // The denial leads to a dialog whose text includes 开启电话权限, the way to the settings.
        assertNotNull(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "开启电话权限"));
    }
}
