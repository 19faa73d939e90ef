package testsupport;

import android.app.Activity;
import android.content.Intent;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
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

    @Override
    protected void after() {
        controllers.forEach(controller -> controller.pause().stop().destroy());
    }
}
