package testsupport;

import android.app.Activity;
import android.content.Intent;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Test support: the screens a test opens, destroyed after it (Robolectric never destroys them, and
 * EventBus, which BaseActivity registers with, is process-wide).
 *
 * <pre>
 * &#64;Rule public final Screens screens = new Screens();
 * CheckRecordActivity activity = screens.show(CheckRecordActivity.class, intentOrNull);
 * </pre>
 */
public class Screens extends ExternalResource {
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    /** Starts the screen with the intent (null: a plain one) through onCreate, onStart and onResume. */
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
