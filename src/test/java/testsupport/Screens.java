/*
 * Opens app screens for a test through Robolectric controllers and remembers each controller it
 * builds. After the test it pauses, stops and destroys them in the order they were opened.
 * show(Intent) resolves the activity class from the intent's component, and launch() uses the
 * package's launch intent. openTab plays a later start: the splash, the MainActivity it starts,
 * the start-up answers from the server, closing its dialogs, then a tap on the tab.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.melvenia.gk.R;
import com.melvenia.gk.main.activity.MainActivity;
import com.melvenia.gk.main.activity.WelcomeActivity;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.media.AppUtils;
import app.media.PrefsUtils;

/**
 * Test support: the screens a test opens. After the test they are destroyed, as the app's are when
 * they close (Robolectric never destroys them), so they leave EventBus, which is process-wide.
 *
 * <pre>&#64;Rule public final Screens screens = new Screens();</pre>
 */
public class Screens extends ExternalResource {
    /**
     * Only screens built through show are kept here; screens started any other way are not
     * destroyed by after().
     */
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    /** Creates, starts and resumes the screen with the intent that started it. */
    public <T extends Activity> T show(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** The intent that a launcher starts the app with (the manifest's MAIN/LAUNCHER activity). */
    public static Intent launcherIntent() {
        Context app = RuntimeEnvironment.getApplication();
        // The package manager gives null when the manifest names no launcher activity, and
        // launch() then fails.
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** Starts the app as a launcher does: the screen that the launcher intent names. */
    public Activity launch() throws ClassNotFoundException {
        return show(launcherIntent());
    }

    /** Shows the screen that the intent names, as the system starts it. */
    public Activity show(Intent intent) throws ClassNotFoundException {
        // The class comes from the component name, so the intent must be explicit; asSubclass
        // throws ClassCastException for a class that is not an Activity.
        return show(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /**
     * Starts the app as a later start does (the launcher's splash, then MainActivity) and taps the
     * tab (R.id.ll_home_page, ll_manual_check, ll_auto_check or ll_check_report): the fragment it
     * shows. First it waits for what the start stores from the server (the notice's id, the release,
     * a temporary user when no user is signed in) and closes the dialogs that the start showed (the
     * notice, an update offer) as a user does; the test goes on with no dialog and no screen started.
     */
    public Fragment openTab(int tab) {
        Application app = RuntimeEnvironment.getApplication();
        show(WelcomeActivity.class, launcherIntent());
        // The splash must have started MainActivity during its setup; the next started activity is
        // taken as MainActivity's intent.
        MainActivity main = show(MainActivity.class, shadowOf(app).getNextStartedActivity());
        // All three must hold, so the start's server answers have been handled before its dialogs
        // are closed. An empty pref means its answer has not been stored yet.
        MainLooper.idleUntil(() -> !PrefsUtils.getString(app, "last_notice_id").isEmpty() && !PrefsUtils.getString(app, "update_info").isEmpty()
                && (AppUtils.findUser() != null || AppUtils.findTempUser() != null));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View close = dialog.findViewById(R.id.iv_close);
            // Only dialogs still showing that have an iv_close button are tapped; the reset then
            // forgets every dialog, tapped or not.
            if (dialog.isShowing() && close != null) Views.click(close);
        }
        ShadowDialog.reset();
        Views.click(main.findViewById(tab));
        // The first visible fragment after the tap is taken as the tab; orElseThrow fails the test
        // when none is visible.
        return main.getSupportFragmentManager().getFragments().stream().filter(Fragment::isVisible).findFirst().orElseThrow();
    }

    @Override
    protected void after() {
        controllers.forEach(controller -> controller.pause().stop().destroy());
    }
}
