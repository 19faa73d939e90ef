/*
 * Connects background network threads to Robolectric's paused main looper. idleUntil keeps running
 * posted work and polling a condition until it holds or 15 s pass. waitFor advances both the
 * looper clock and real time in 100 ms steps, so delayed posts and real replies both arrive.
 */
package testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Test support: waits for work that ends on the main looper, such as the app's Retrofit answers
 * (OkHttp's threads post them to the main looper, which Robolectric runs only when idled).
 */
public class MainLooper {

    /** Fails the test when the condition does not hold within this many seconds. */
    public static final int TIMEOUT_SECONDS = 15;

    /** Idles the main looper until the condition holds (checked on the test thread). */
    public static void idleUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + TIMEOUT_SECONDS * 1000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            // Checked after each idle, so a condition that already holds returns after one pass.
            // The deadline is tested after the condition, so a condition met at the last pass
            // still passes.
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) fail("condition not met within " + TIMEOUT_SECONDS + " s");
            // A short real sleep gives OkHttp's threads time to post before the next idle.
            sleep(10);
        }
    }

    /** Lets time pass as a user waits: the main looper's clock and real time, so answers arrive. */
    public static void waitFor(Duration time) {
        // Steps round up: 250 ms runs three 100 ms steps, 300 ms of looper time; zero or less runs
        // none.
        for (long waited = 0; waited < time.toMillis(); waited += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(100);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
