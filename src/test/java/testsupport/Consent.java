/*
 * Walks through a first start to get the app past its protocol gate. With no network reported, it
 * starts WelcomeActivity from the launcher intent and taps the dialog's confirm button. It then
 * destroys the screen and restores the network info. Finally it clears the queued started activity
 * and Robolectric's dialog list, so the test starts with none of them.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melvenia.gk.R;
import com.melvenia.gk.main.activity.WelcomeActivity;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Test support: the user's consent to the protocol. Robolectric starts MyApplication with empty
 * prefs, a first use, so the app's SDKs and image pipeline wait for it. {@link #agree()} does what
 * a user does at the first start: WelcomeActivity from the launcher intent, Agree in its protocol
 * dialog; the app then starts them and stores is_first_use=false, and screens open as at every
 * later start. It agrees offline, so no guide images are asked for; the screen that Agree opens
 * is not started, and tests begin with no dialog shown. BackendRule agrees by itself (unless BackendRule.firstUse()); other tests take
 * {@code @Rule public final Consent consent = new Consent();}
 */
public class Consent extends ExternalResource {

    @Override
    protected void before() {
        agree();
    }

    public static void agree() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // The earlier network info is kept and restored at the end; a null active network makes
        // the agreement run offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class, Screens.launcherIntent()).setup();
        // The protocol dialog must be the latest one, shown during setup(); with no dialog shown,
        // getLatestDialog gives null and this line throws.
        Views.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        welcome.pause().stop().destroy();
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Drops the screen that Agree tried to open, so later checks of started activities see
        // only their own.
        shadowOf(app).clearNextStartedActivities();
        ShadowDialog.reset();
    }
}
