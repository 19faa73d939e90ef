/*
 * Starts the app against a local replacement server and walks it as a waiting user would. It
 * launches the first screen, then advances looper time in half-second steps for five seconds and
 * brings up every screen the app asked to start. Afterwards it prints the visible texts of every
 * shown window and, under native graphics, saves a PNG screenshot. Runner switches native graphics
 * on before Robolectric reads its configuration, which is why it is this class's runner.
 */
package com.melvenia.gk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Locale;

import testsupport.BackendRule;
import testsupport.MainLooper;
import testsupport.Screens;

/**
 * The app's start as the host does it (README, "Start the app"), not a test: the replacement server
 * from stubs/ on this machine, then the launcher intent; each screen that the app starts is started
 * in turn while time passes as a user waits; then it prints what the screen shows and saves a
 * picture of it, target/start-app.png, where Robolectric's native graphics can draw it. Surefire
 * runs it only when named: -Dtest=StartApp.
 */
@RunWith(StartApp.Runner.class)
public class StartApp {
    private static final Duration WAIT = Duration.ofSeconds(5);

    @Rule
    public final BackendRule backend = BackendRule.firstUse();
    @Rule
    public final Screens screens = new Screens();

    @Test
    public void start() throws Exception {
        System.out.println("replacement server: " + backend.server.url());
        Activity screen = screens.launch();
        // Ten half-second steps make up the five seconds, and the screens started during each step
        // are drained before the next one.
        for (long waited = 0; waited < WAIT.toMillis(); waited += 500) {
            MainLooper.waitFor(Duration.ofMillis(500));
            Intent next;
            // getNextStartedActivity removes each intent it returns, so the loop ends once the
            // queue is empty and the last screen started becomes the one reported.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                screen = screens.show(next);
            }
        }
        System.out.println("screen: " + screen.getClass().getSimpleName() + " after " + WAIT.getSeconds() + " s");
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        // Dialogs and popups have their own root views, so every registered window is walked, not
        // only the activity's.
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            if (root.isShown()) print(root);
        }
        // Without native graphics, the texts printed above are the whole output.
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) != GraphicsMode.Mode.NATIVE) {
            System.out.println("no picture: Robolectric's native graphics are not at hand on this machine");
            return;
        }
        Bitmap picture = InstrumentationRegistry.getInstrumentation().getUiAutomation().takeScreenshot();
        File file = new File("target/start-app.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 does not change the picture.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + file.getPath() + " (" + picture.getWidth() + "x" + picture.getHeight() + ")");
    }

    /**
     * Robolectric's runner, with its native graphics where its native runtime library is at hand
     * (its dist-compat jar has none for Linux on Arm).
     */
    public static class Runner extends RobolectricTestRunner {
        static {
            // Builds the resource path of the native runtime for this host; on Linux x86_64, for
            // example, it is native/linux/x86_64/librobolectric-nativeruntime.so, and every
            // architecture other than amd64 or x86_64 is taken as aarch64.
            String os = System.getProperty("os.name").toLowerCase(Locale.ROOT);
            String library = "native/" + (os.startsWith("mac") ? "mac" : os.startsWith("windows") ? "windows" : "linux")
                    + "/" + (System.getProperty("os.arch").matches("amd64|x86_64") ? "x86_64" : "aarch64")
                    + "/" + System.mapLibraryName("robolectric-nativeruntime");
            // The static block runs when the class is loaded, before any runner instance reads the
            // graphics mode, so the property is set in time; without the library the default mode
            // stays.
            if (Runner.class.getClassLoader().getResource(library) != null) {
                System.setProperty("robolectric.graphicsMode", GraphicsMode.Mode.NATIVE.name());
            }
        }

        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }
    }

    /** The texts that the window shows, in the order of its views. */
    private static void print(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // The instanceof test in the loop condition makes plain views end the recursion, giving a
        // depth-first walk in child order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
