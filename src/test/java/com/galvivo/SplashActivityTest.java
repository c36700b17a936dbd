/*
 * Tests where the launcher SplashActivity leads: to MainTabActivity after a good start, and to
 * ServerErrorActivity without a network or server. It also covers what happens when the key
 * request or the config fails, when the user leaves early, and on a DownloadEvent.
 * AppServerStandIn's static flags choose the failures, and setUp resets them through startServers
 * before each test.
 */
package com.galvivo;

import static com.galvivo.TestSupport.next;
import static com.galvivo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;

import com.galvivo.module.personal.ServerErrorActivity;
import com.lxf.sncgzltzsxyx.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import event.DownloadEvent;
import server.ServerManager;
import standin.AppServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Text of the toast the splash shows once the key request has failed twice, as the tests below
     * check.
     */
    private static final String NO_KEY_TOAST = "初始化失败，请退出重试！";

    @Before
    public void setUp() throws Exception {
        TestSupport.startServers();
    }

    @After
    public void tearDown() {
        // Clears the address override a test sets, so it does not reach the next test.
        System.clearProperty("app.server");
    }

    private SplashActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Confirms that the manifest's launcher is this activity before building it with that
        // launcher intent.
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    private void assertReachesMain(SplashActivity splash) throws InterruptedException {
        next(splash, MainTabActivity.class);
        // The splash must finish itself and ask for the fade-in enter animation as it moves on.
        assertTrue(splash.isFinishing());
        assertEquals(R.anim.anim_fade_in, shadowOf(splash).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void goodStartReachesMainScreen() throws InterruptedException {
        assertReachesMain(launch());
    }

    @Test
    public void noNetworkOpensServerError() throws InterruptedException {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashActivity splash = launch();
        next(splash, ServerErrorActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void silentServerOpensServerError() throws InterruptedException {
        // Points the app at an address where nothing answers, then reruns check so that
        // ServerManager's ready turns false before the splash asks; the check numbering drops any
        // older ping still in flight.
        System.setProperty("app.server", TestSupport.DEAD_ADDRESS);
        ServerManager.getInstance().check();
        SplashActivity splash = launch();
        next(splash, ServerErrorActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void keyFailingTwiceShowsToastAndAdInitFailureCountsDownOnce() throws InterruptedException {
        AppServerStandIn.keyFailures = 2;
        SplashActivity splash = launch();
        assertTrue(waitFor(() -> NO_KEY_TOAST.equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The latch must first drop to 1; the ad init failure below then takes it to 0, which
        // shows that such a failure counts down exactly once.
        assertTrue(waitFor(() -> splash.initLatch.getCount() == 1, 10000));
        ad.AdManager.getInstance().initCallback.onInitFail();
        assertEquals(0, splash.initLatch.getCount());
        // Even with every count done, the splash neither starts another screen nor finishes within
        // 300 ms.
        waitFor(() -> false, 300);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void leavingAfterTheKeyFailedTwiceEndsTheWaitingTask() throws InterruptedException {
        AppServerStandIn.keyFailures = 2;
        // Built without the launcher intent, since this test only needs the splash to reach its
        // waiting.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(waitFor(() -> NO_KEY_TOAST.equals(ShadowToast.getTextOfLatestToast()), 10000));
        // Counts the threads blocked in waitForAllTasks before leaving, so the drop by one below
        // is measured against this run.
        long waiting = waitingTasks();
        // The back key is consumed, and destroying the activity must end exactly one such waiting
        // thread within two seconds.
        assertTrue(controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        controller.destroy();
        assertTrue(waitFor(() -> waitingTasks() == waiting - 1, 2000));
    }

    /**
     * Walks every live thread's stack; a thread counts when any of its frames is a method named
     * waitForAllTasks.
     */
    private static long waitingTasks() {
        return Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack)
                .anyMatch(frame -> frame.getMethodName().equals("waitForAllTasks"))).count();
    }

    @Test
    public void keyFailingOnceStillReachesMainScreen() throws InterruptedException {
        // The splash recovers from a single key failure, so the start still ends on the main
        // screen.
        AppServerStandIn.keyFailures = 1;
        assertReachesMain(launch());
    }

    @Test
    public void failedConfigStillReachesMainScreen() throws InterruptedException {
        // A failed config request does not stop the start.
        AppServerStandIn.configFails = true;
        assertReachesMain(launch());
    }

    @Test
    public void backKeyFinishesAndDownloadEventOpensTheFile() {
        SplashActivity splash = launch();
        // Posting on the default EventBus reaches the live splash, which opens the address with an
        // ACTION_VIEW intent, as DownloadHelper does.
        EventBus.getDefault().post(new DownloadEvent("http://127.0.0.1/app.apk"));
        Intent view = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1/app.apk", view.getDataString());
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(splash.isFinishing());
    }
}
