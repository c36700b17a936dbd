/*
 * Shared helpers for the Robolectric tests: startServers readies the app's server side, waitFor
 * drives the main looper while polling a condition, and next turns an activity's started intent
 * into a running activity. Robolectric's main looper runs posted work only when it is idled, so
 * every wait goes through waitFor.
 */
package com.galvivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.galvivo.request.utils.HttpHelper;
import com.lxf.sncgzltzsxyx.R;

import org.robolectric.Robolectric;

import java.net.URI;
import java.util.function.BooleanSupplier;

import server.ServerManager;
import standin.AppServerStandIn;

public final class TestSupport {
    /**
     * An address the tests use where no server answers, to drive the failure paths.
     */
    public static final String DEAD_ADDRESS = "http://127.0.0.1:9";

    /**
     * Starts the stand-ins on the app server setting's port, points the translate setting at them and
     * has the app check its server again, as it does when it starts.
     */
    public static void startServers() throws Exception {
        // Cleared first, so the port comes from the app's setting rather than from an address a
        // previous test left behind.
        System.clearProperty("app.server");
        int port = URI.create(HttpHelper.setting("app.server", R.string.server_url)).getPort();
        AppServerStandIn.start(port);
        // Resetting the failure flags on every start keeps one test's failures out of the next.
        AppServerStandIn.keyFailures = 0;
        AppServerStandIn.configFails = false;
        System.setProperty("translate.url", "http://127.0.0.1:" + port + "/translate_a/single");
        ServerManager.getInstance().check();
        // The result of this wait is not checked, so the method returns after ten seconds even if
        // the server never proves ready.
        waitFor(ServerManager.getInstance()::isReady, 10000);
    }

    /**
     * Runs the main looper until the condition holds; false when the time runs out.
     */
    public static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            // Idling first runs the main-thread work that background tasks posted, such as
            // ServerManager's callback, before the condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            // The condition is tested at least once, even for a time of 0; waitFor(() -> false,
            // 2000) serves as a two-second pause that keeps the looper running.
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return false;
    }

    /**
     * Waits for the activity to start one of the given class, then starts that one as Android would.
     */
    public static <T extends Activity> T next(Activity from, Class<T> expected) throws InterruptedException {
        assertTrue("no activity started", waitFor(() -> shadowOf(from).peekNextStartedActivity() != null, 10000));
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent.getComponent());
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Building with the started intent passes its extras along, as a real start would.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    public static MainTabActivity mainScreen() throws Exception {
        startServers();
        // Skips the splash and builds the main screen directly once the servers are ready.
        return Robolectric.buildActivity(MainTabActivity.class).setup().get();
    }
}
