/*
 * Runs LauncherActivity against config answers written as files and checks the ad settings it
 * leaves in AdConfig and BaseActivity. Each test writes one answer under queryConfigByKey, starts
 * a ConfigServer on that folder, builds the launcher and waits until it starts MainActivity. The
 * assertions then read the static fields that AppState.reset set to known values beforehand. The
 * retry test uses a bare HttpServer that fails every request instead.
 */
package com.video.shipin.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.video.shipin.beauty.activity.LauncherActivity;
import com.video.shipin.beauty.ads.AdConfig;
import com.video.shipin.beauty.ads.BaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;

import configserver.ConfigServer;

/** The rules LauncherActivity applies to the config server's answers. */
@RunWith(RobolectricTestRunner.class)
public class LauncherConfigTest {
    /**
     * Temporary folder the ConfigServer serves from; a fresh one is made for each test.
     */
    private Path data;
    /**
     * Null in tests that never call launchWith, which is why stop checks it.
     */
    private ConfigServer server;

    @Before
    public void reset() throws IOException {
        // Puts the ad fields back to their start values, so that each assertion sees only what
        // this launch changed.
        AppState.reset();
        data = Files.createTempDirectory("config");
        Files.createDirectories(data.resolve("queryConfigByKey"));
    }

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    /** Serves the answer for the key and runs the launcher until it opens the main screen. */
    private void launchWith(String key, String answer) throws Exception {
        // The answer is saved as key.json, so the key passed in picks which query it answers.
        Files.write(data.resolve("queryConfigByKey").resolve(key + ".json"), answer.getBytes(StandardCharsets.UTF_8));
        server = new ConfigServer(data, 0);
        launchAgainst(server.baseUrl());
    }

    /**
     * Hands the base URL to m.f.i.p.setBaseUrl before the launcher is built. Whatever the answer
     * was, the launch must still end in MainActivity, or the wait fails.
     */
    private static void launchAgainst(String baseUrl) throws Exception {
        m.f.i.p.setBaseUrl(baseUrl);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(),
                StartTest.waitForNextActivity(launcher).getComponent().getClassName());
    }

    @Test
    public void statusZeroWithThisChannelsVersionTurnsAdsOff() throws Exception {
        // Status "0" with vivo "1.3" is expected to turn the ads off and leave the mode at 0.
        launchWith("YOUR_APP_ID", "{\"code\":200,\"obj\":{\"status\":\"0\",\"vivo\":\"1.3\"},\"closeAd\":0,\"vacation\":2}");
        assertTrue(AdConfig.adsDisabled);
        assertEquals(0, AdConfig.adMode);
    }

    @Test
    public void statusZeroWithAnotherVersionKeepsAdsButForcesModeZero() throws Exception {
        // The same status with vivo "1.2" keeps the ads on, even though vacation 2 would otherwise
        // set a mode.
        launchWith("YOUR_APP_ID", "{\"code\":200,\"obj\":{\"status\":\"0\",\"vivo\":\"1.2\"},\"closeAd\":0,\"vacation\":2}");
        assertFalse(AdConfig.adsDisabled);
        assertEquals(0, AdConfig.adMode);
    }

    @Test
    public void closeAdTurnsAdsOff() throws Exception {
        launchWith("YOUR_APP_ID", "{\"code\":200,\"obj\":{\"status\":\"1\"},\"closeAd\":1,\"vacation\":0}");
        assertTrue(AdConfig.adsDisabled);
    }

    @Test
    public void adModeEntryOverridesVacationAndStatus() throws Exception {
        // An adMode entry of "1" wins over vacation 2 and status "0". An adDelay of "3" is taken
        // as minutes: 3 × 60 × 1000 = 180000 ms.
        launchWith("YOUR_APP_ID", "{\"code\":200,\"obj\":{\"status\":\"0\",\"adMode\":\"1\",\"adDelay\":\"3\"},\"closeAd\":0,\"vacation\":2}");
        assertEquals(1, AdConfig.adMode);
        assertEquals(3 * 60 * 1000, BaseActivity.adIntervalMs);
    }

    @Test
    public void vacationGivesTheModeAndBadDelayKeepsTheInterval() throws Exception {
        // With no adMode entry, vacation 2 gives the mode. The adDelay "soon" is not a number, so
        // the interval stays at the 3600000 ms that AppState.reset set.
        launchWith("YOUR_APP_ID", "{\"code\":200,\"obj\":{\"status\":\"1\",\"adDelay\":\"soon\"},\"closeAd\":0,\"vacation\":2}");
        assertEquals(2, AdConfig.adMode);
        assertEquals(60 * 60 * 1000, BaseActivity.adIntervalMs);
    }

    @Test
    public void non200AnswerTakesOnlyCloseAd() throws Exception {
        // With code 500, only closeAd is applied; the adMode "2" in obj and vacation 2 both leave
        // the mode at 0.
        launchWith("YOUR_APP_ID", "{\"code\":500,\"obj\":{\"adMode\":\"2\"},\"closeAd\":1,\"vacation\":2}");
        assertTrue(AdConfig.adsDisabled);
        assertEquals(0, AdConfig.adMode);
    }

    @Test
    public void appConfigSetsTheIdsWhenTheAppIdIsNotLoaded() throws Exception {
        // The app id is set to "1" first. The answer is filed under the package name rather than
        // under the app id key.
        AdConfig.setAppId("1");
        launchWith("com.video.shipin.beauty", "{\"code\":200,\"obj\":{\"appName\":\"5100001\",\"huawei\":\"r1\","
                + "\"vivo\":\"f1\",\"oppo\":\"b1\",\"status\":\"1\"},\"closeAd\":0,\"vacation\":1}");
        // Expected mapping: appName becomes the app id, huawei the reward id, vivo the full-screen
        // id and oppo the banner id.
        assertEquals("5100001", AdConfig.getAppId());
        assertEquals("r1", AdConfig.getRewardCodeId());
        assertEquals("f1", AdConfig.getFullScreenCodeId());
        assertEquals("b1", AdConfig.getBannerCodeId());
        assertEquals(1, AdConfig.adMode);
    }

    @Test
    public void errorsAreRetriedTwiceThenTheAppGoesOn() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every request is counted and answered 500 with no body.
        failing.createContext("/", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        try {
            launchAgainst("http://127.0.0.1:" + failing.getAddress().getPort() + "/");
        } finally {
            // Stopped in finally, so the port is released even when the launch times out.
            failing.stop(0);
        }
        // Three requests: the first one plus two retries. The ads stay on because no answer got
        // through.
        assertEquals(3, requests.get());
        assertFalse(AdConfig.adsDisabled);
    }
}
