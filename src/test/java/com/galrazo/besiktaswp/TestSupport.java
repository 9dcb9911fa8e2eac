package com.galrazo.besiktaswp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.galrazo.besiktaswp.Activities.MainActivity;
import com.galrazo.besiktaswp.Activities.SplashScreenActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import wallpaperapi.WallpaperServer;

/** What the tests and the start harness share: the stand-in server, waiting, the app's start. */
public final class TestSupport {

    private static boolean serverStarted;

    private TestSupport() {
    }

    /** The stand-in wallpaper server, once a JVM, on the port of the string wallpaper_all. */
    public static synchronized void startServer() throws IOException {
        if (serverStarted) {
            return;
        }
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.wallpaper_all)).getPort();
        try {
            WallpaperServer.start(port, new File("stubs/wallpapers"));
        } catch (BindException alreadyStartedByAnotherSandbox) {
            // Robolectric may load this class again in another class loader of the same JVM.
        }
        serverStarted = true;
    }

    /** Runs the main looper (the clock too) until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the launcher activity, lets the splash time out and starts what it asks for. */
    public static MainActivity startApp() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }
}
