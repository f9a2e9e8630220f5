/*
 * Starts one ConfigServer for the class on the stub data, publishes its base URL as the system
 * property app.baseUrl, and resets the app's static state before each test. The test runs the real
 * start path: the privacy dialog on StartActivity, LauncherActivity loading config from the
 * server, and MainActivity with its tabs. waitForNextActivity is shared with LauncherConfigTest
 * and StartApp.
 */
package com.video.shipin.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.video.shipin.beauty.activity.LauncherActivity;
import com.video.shipin.beauty.activity.StartActivity;
import com.video.shipin.beauty.ads.AdConfig;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Path;

import configserver.ConfigServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Package-visible and static, so that StartApp and the launcher tests can reuse it and read
     * its base URL.
     */
    static ConfigServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The data path is relative, so the tests must run from the folder that holds stubs.
        server = new ConfigServer(Path.of("stubs/server/data"), 0);
        System.setProperty("app.baseUrl", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void resetConfig() {
        AppState.reset();
    }

    /** Runs the main looper until the activity starts another one, or fails after 10 s. */
    static Intent waitForNextActivity(android.app.Activity activity) throws InterruptedException {
        // The deadline is in wall-clock time, because the config answer comes from a real socket
        // rather than from the looper.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            // The real sleep gives background threads time to deliver. The 100 ms idleFor then
            // moves the looper's clock forward so that delayed posts, such as a timed hop to the
            // next screen, can run.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        throw new AssertionError("no activity started");
    }

    @Test
    public void startAgreesLoadsConfigAndShowsFourTabs() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.tv_privacy_agree).performClick();
        Intent toLauncher = shadowOf(start).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), toLauncher.getComponent().getClassName());

        ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class, toLauncher).setup();
        Intent toMain = waitForNextActivity(launcher.get());
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        // Values from the stub data: ads on, mode 1 and a 5-minute interval, 5 × 60 × 1000 =
        // 300000 ms, replacing the 3600000 from reset.
        assertFalse(AdConfig.adsDisabled);
        assertEquals(1, AdConfig.adMode);
        assertEquals(5 * 60 * 1000, com.video.shipin.beauty.ads.BaseActivity.adIntervalMs);

        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        assertNull(main.getActionBar());
        assertNull(main.getSupportActionBar());
        QMUITabSegment tabs = main.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        ViewPager pager = main.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());

        // A second start in the same test finds the agreement already given: StartActivity
        // finishes at once and goes straight to the launcher, with no dialog.
        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(LauncherActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
