package app.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionDialogsTest {
    private final List<String> calls = new ArrayList<>();
    private FragmentActivity activity;
    private final PermissionDialogs.PermissionCallback callback = new PermissionDialogs.PermissionCallback() {
        @Override
        public void onGranted() {
            calls.add("granted");
        }

        @Override
        public void onDenied(Context context) {
            calls.add(context == activity ? "denied" : "denied elsewhere");
        }
    };

    @Test
    public void grantedPermissionCallsOnGrantedWithoutAsking() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PermissionDialogs.requestCameraPermission(activity, callback);
        assertEquals(List.of("granted"), calls);
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void theAnswerToTheRequestGoesToTheCallback() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PermissionDialogs.requestCameraPermission(activity, callback);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        answer(PackageManager.PERMISSION_DENIED);
        assertEquals(List.of("denied"), calls);

        // every permission asked for has to be granted
        for (int second : new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}) {
            activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            PermissionDialogs.requestPermissions(activity, callback, Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            answer(PackageManager.PERMISSION_GRANTED, second);
        }
        assertEquals(List.of("denied", "denied", "granted"), calls);
    }

    private void answer(int... results) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }
}
