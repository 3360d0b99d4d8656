/*
 * Checks the app's launch step against a local MockWebServer in place of the config server. Each
 * test queues a reply, or none, and calls an AndroidPlugin entry point with a UnityPlayerActivity
 * host. settle() then runs the main looper until a Unity message appears. Assertions read the
 * posted request body, the stored app list, the static ad unit ids on InterstitialAdManager and
 * the last message UnityPlayer recorded. setUp resets the static fields these checks read before
 * each test.
 */
package com.cyrenex.videomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyrenex.videomaker.Data.db.AppDatabase;
import com.unity3d.player.UnityPlayer;

import api.ParticleApi;
import app.ads.InterstitialAdManager;
import model.AppEntity;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LaunchConfigTest {
    /**
     * Config reply with five ad unit ids and two app entries. The tests expect entry 2's name,
     * link and install_button to reach AppEntity name, url and installButton, and the interstitial
     * and native ids to reach InterstitialAdManager.
     */
    static final String CONFIG = "{\"banner\":\"b-id\",\"interstitial\":\"i-id\",\"native\":\"n-id\",\"appopen\":\"o-id\",\"rewarded\":\"r-id\","
            + "\"data\":[{\"num\":1,\"name\":\"One\",\"link\":\"l1\",\"icon\":\"c1\",\"banner\":\"b1\",\"sort_descrition\":\"d1\",\"install_button\":\"Install\"},"
            + "{\"num\":2,\"name\":\"Two\",\"link\":\"l2\",\"icon\":\"c2\",\"banner\":\"b2\",\"sort_descrition\":\"d2\",\"install_button\":\"Get\"}]}";

    MockWebServer server = new MockWebServer();
    UnityPlayerActivity host;

    @Before
    public void setUp() throws Exception {
        server.start();
        // The server picks its port when started, so the base URL can only be read after start().
        ParticleApi.baseUrl = server.url("/").toString();
        // Static instances are nulled so this test does not pick up ones made in an earlier test.
        ParticleApi.instance = null;
        AppDatabase.instance = null;
        AndroidPlugin.fromeAndroid = false;
        // A known id that testModeKeepsTheAdIds expects to survive, since the config carries i-id
        // instead.
        InterstitialAdManager.interstitialAdUnitId = "test-interstitial";
        // messages is static and last() reads its final entry, so entries from earlier tests must
        // go.
        UnityPlayer.messages.clear();
        host = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    // Runs the main looper while the request's background thread answers, then 3 s of its time.
    void settle() throws InterruptedException {
        // Runs at most 50 rounds. Each round sleeps 50 ms of real time for the server thread and
        // runs 100 ms of looper time, and the loop stops once Unity has any message.
        for (int i = 0; i < 50 && UnityPlayer.messages.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Extra looper time lets work posted with a delay after that first message run before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void configFillsTheAppListAndAdIdsAndOpensThePreview() throws Exception {
        server.enqueue(new MockResponse().setBody(CONFIG));

        AndroidPlugin.LuanchApp(host);
        settle();

        // Blocks until the server has recorded the request, then checks that its body starts with
        // request=popvideo.
        String request = server.takeRequest().getBody().readUtf8();
        assertTrue(request, request.startsWith("request=popvideo"));
        List<AppEntity> apps = AppDatabase.getDatabase(host).getAppDao().getAllLists();
        assertEquals(2, apps.size());
        assertEquals("Two", apps.get(1).name);
        assertEquals("l2", apps.get(1).url);
        assertEquals("Get", apps.get(1).installButton);
        // Both ad ids come from the config, since test mode was not switched on.
        assertEquals("i-id", InterstitialAdManager.interstitialAdUnitId);
        assertEquals("n-id", InterstitialAdManager.nativeAdUnitId);
        assertEquals("LaunchApp/LoadPreviewAndroidScreen", last());
    }

    @Test
    public void testModeKeepsTheAdIds() throws Exception {
        server.enqueue(new MockResponse().setBody(CONFIG));

        // Test mode is switched on before the launch call, so the config's i-id must not replace
        // the preset interstitial id. The preview message is still expected.
        AndroidPlugin.setTestMode(host);
        AndroidPlugin.POPVideoStart(host);
        settle();

        assertEquals("test-interstitial", InterstitialAdManager.interstitialAdUnitId);
        assertEquals("LaunchApp/LoadPreviewAndroidScreen", last());
    }

    @Test
    public void serverErrorKeepsTheStoredAppsAndAsksUnityForTheNoInternetDialog() throws Exception {
        // A row stored before the failing fetch, which must still be there afterwards.
        AppDatabase.getDatabase(host).getAppDao().insert(new AppEntity(1, "Kept", "l", "c", "b", "d", "i"));
        server.enqueue(new MockResponse().setResponseCode(500));

        AndroidPlugin.LuanchApp(host);
        settle();

        assertEquals("LaunchApp/ShowNoInternetDialog", last());
        assertEquals("Kept", AppDatabase.getDatabase(host).getAppDao().getAllLists().get(0).name);
    }

    @Test
    public void noServerAsksUnityForTheNoInternetDialog() throws Exception {
        // With the server down the request cannot connect, and this should end in the same dialog
        // message as a 500.
        server.shutdown();

        AndroidPlugin.LuanchApp(host);
        settle();

        assertEquals("LaunchApp/ShowNoInternetDialog", last());
    }

    String last() {
        // Joins the first two items of the last entry with '/'. With no entry the index is -1, so
        // a test that got no reply errors here instead of passing.
        String[] message = UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
        return message[0] + "/" + message[1];
    }
}
