/*
 * Checks runtime permissions and, when any is missing, asks the system through an
 * ActivityResultRegistry entry registered on the spot, then reports the answer to a
 * PermissionCallback. The camera, fingerprint and call helpers each pass one permission into
 * requestPermissions. openAppSettings sends the user to the app's details page, where a refused
 * permission can be turned on. A process-wide counter gives every registration its own key, so
 * overlapping requests never share a launcher.
 */
package app.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runtime permission requests whose answer goes to a PermissionCallback: the callers have no
 * onRequestPermissionsResult of their own.
 */
public class PermissionDialogs {
    /**
     * Atomic, so two requests started at the same time still get different registry keys.
     */
    private static final AtomicInteger nextKey = new AtomicInteger();

    /**
     * Already granted: onGranted at once. Otherwise the system asks, and the answer calls onGranted
     * when every permission was granted, else onDenied.
     */
    public static void requestPermissions(FragmentActivity activity, PermissionCallback callback, String... permissions) {
        // Starts true and ANDs in each check, so one missing permission makes the whole set ask.
        // An empty permission list counts as granted and calls onGranted at once.
        boolean granted = true;
        for (String permission : permissions) {
            granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.onGranted();
            return;
        }
        // Registered by key, so it can be asked at any point of the activity's life; dropped once
        // answered.
        final ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = activity.getActivityResultRegistry().register("permissions#" + nextKey.getAndIncrement(),
                new ActivityResultContracts.RequestMultiplePermissions(), (Map<String, Boolean> result) -> {
                    launcher[0].unregister();
                    // An empty result map counts as denied, and so does any single false, so
                    // onGranted needs every permission answered yes.
                    if (!result.isEmpty() && !result.containsValue(false)) {
                        callback.onGranted();
                    } else {
                        callback.onDenied(activity);
                    }
                });
        launcher[0].launch(permissions);
    }

    public static void requestCameraPermission(FragmentActivity activity, PermissionCallback callback) {
        requestPermissions(activity, callback, Manifest.permission.CAMERA);
    }

    public static void requestFingerprintPermission(FragmentActivity activity, PermissionCallback callback) {
        requestPermissions(activity, callback, Manifest.permission.USE_FINGERPRINT);
    }

    /** For dialing: both callers check CALL_PHONE before asking and dial on onGranted. */
    public static void requestCallPermission(FragmentActivity activity, PermissionCallback callback) {
        requestPermissions(activity, callback, Manifest.permission.CALL_PHONE);
    }

    /** This app's page in the system settings, where a denied permission can be turned on. */
    public static void openAppSettings(Context context) {
        // Builds the package: URI from this app's own package name, so the settings page opens on
        // this app.
        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName())));
    }

    /** The answer to a request; subclasses override what they handle. */
    public static class PermissionCallback {
        /**
         * Both callbacks do nothing by default, so a subclass that overrides only onGranted
         * ignores a denial.
         */
        public void onGranted() {
        }

        public void onDenied(Context context) {
        }
    }
}
