/*
 * Runs UpdateAgent's update check against the test server's release data on a bare activity, with
 * a listener built the way MainActivity's is. Every status is recorded in order. On Yes the
 * listener grants storage permissions and calls startUpdate, so a single update() call drives the
 * check, the dialog, the download and the install attempt. One test makes the release newer and
 * follows the download into the app's external files. The other leaves the release as it is and
 * expects only No.
 */
package com.melvenia.gk.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooper.idleUntil;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.melvenia.gk.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testsupport.BackendRule;

/** The update check against the replacement server's release, with the listener MainActivity sets. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAgentTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private final ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
    /**
     * Records every status the listener receives, in order. Both tests compare the full list.
     */
    private final List<Integer> statuses = new ArrayList<>();

    @After
    public void destroyScreen() {
        screen.destroy();
    }

    /** As MainActivity.checkUpdate: Yes asks for the storage permission, granted here, then startUpdate. */
    private UpdateAgent checkUpdate() {
        UpdateAgent agent = new UpdateAgent();
        agent.setUpdateListener(status -> {
            statuses.add(status);
            if (status == UpdateStatus.Yes) {
                // Granted inside the listener, just before startUpdate, so the permission check
                // that startUpdate is expected to make passes.
                shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                agent.startUpdate(screen.get());
            }
        });
        agent.update(screen.get());
        return agent;
    }

    @Test
    public void newerReleaseShowsTheLogAndDownloadsTheApkIntoTheProvidersFolder() {
        byte[] apk = new byte[25_000];
        Arrays.fill(apk, (byte) 7);
        synchronized (backend.server.store) {
            // Version 19 is higher than the 18 the other test reads back when it gets No, so this
            // release counts as an update. The 25,000 bytes of value 7 make the downloaded file's
            // length checkable.
            backend.server.store.release.versionCode = 19;
            backend.server.store.release.apk = apk;
        }
        // Marks external storage as mounted so the download has somewhere to go.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        checkUpdate();

        // The release check is asynchronous, and the update dialog is the first dialog shown.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("1. 验机报告可按IMEI查询\n2. 修复已知问题", ((TextView) update.findViewById(R.id.tv_tip)).getText().toString());
        // The close icon is visible, so the update shown here can be dismissed.
        assertEquals(View.VISIBLE, update.findViewById(R.id.iv_close).getVisibility());
        update.findViewById(R.id.btn_update).performClick();

        // The install is refused: the downloaded bytes are not this app's signed package.
        idleUntil(() -> statuses.size() == 3);
        assertEquals(Arrays.asList(UpdateStatus.Yes, UpdateStatus.Download, UpdateStatus.No), statuses);
        Dialog download = ShadowDialog.getLatestDialog();
        // After the download the progress bar is at 100 and the install button is shown.
        assertEquals(100, ((ProgressBar) download.findViewById(R.id.pb_download)).getProgress());
        assertEquals(View.VISIBLE, download.findViewById(R.id.btn_install).getVisibility());
        // The file name carries the version code: release 19 is saved as gk-19.apk under download/
        // in the external files directory.
        File file = new File(app.getExternalFilesDir(null), "download/gk-19.apk");
        assertEquals(apk.length, file.length());
        // A content URI is returned only if the file lies under a path that the
        // com.melvenia.gk.fileprovider authority shares.
        assertEquals("content", FileProvider.getUriForFile(app, "com.melvenia.gk.fileprovider", file).getScheme());
    }

    @Test
    public void sameVersionAsInstalledReportsNo() {
        UpdateAgent agent = checkUpdate();
        idleUntil(() -> !statuses.isEmpty());
        assertEquals(Arrays.asList(UpdateStatus.No), statuses);
        // The server's unchanged release reports version code 18, and for that the only status is
        // No.
        assertEquals(18, agent.mUpdateInfo.getVersionCode());
        // No dialog is shown when there is no update.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
