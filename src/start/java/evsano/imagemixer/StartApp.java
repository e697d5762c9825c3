package evsano.imagemixer;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The start, not a test: launches the app's launcher, WelcomeActivity, in its host (Robolectric)
 * with the catalog and report stand-in of stubs/ serving its URLs, lets the splash's catalog load
 * and its 999 ms hand-off run, and prints the screen it reached.
 * Run it with: mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.startForThisJvm();
        try {
            WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            System.out.println("started: " + splash.getClass().getSimpleName());
            // The catalog loads on a background thread; give it a few seconds to fill both lists.
            long end = System.currentTimeMillis() + 10000;
            while (MixerConfig.accessor.getAppsListSecond().isEmpty() && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
            shadowOf(Looper.getMainLooper()).idleFor(999, TimeUnit.MILLISECONDS);
            Intent next = shadowOf(splash).getNextStartedActivity();
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            System.out.println("splash finished: " + splash.isFinishing());
            System.out.println("screen reached: " + main.getClass().getSimpleName());
            System.out.println("catalog: appsList has " + MixerConfig.accessor.getAppsList().size()
                + " apps, appsListSecond has " + MixerConfig.accessor.getAppsListSecond().size() + " apps");
        } finally {
            server.stop();
        }
    }
}
