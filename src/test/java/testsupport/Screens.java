package testsupport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Test support: the screens a test opens. After the test they are destroyed, as the app's are when
 * they close (Robolectric never destroys them), so they leave EventBus, which is process-wide.
 *
 * <pre>&#64;Rule public final Screens screens = new Screens();</pre>
 */
public class Screens extends ExternalResource {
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
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** Starts the app as a launcher does: the screen that the launcher intent names. */
    public Activity launch() throws ClassNotFoundException {
        return show(launcherIntent());
    }

    /** Shows the screen that the intent names, as the system starts it. */
    public Activity show(Intent intent) throws ClassNotFoundException {
        return show(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    @Override
    protected void after() {
        controllers.forEach(controller -> controller.pause().stop().destroy());
    }
}
