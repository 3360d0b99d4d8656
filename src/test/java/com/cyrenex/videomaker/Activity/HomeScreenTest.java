/*
 * Robolectric tests of the home screen, FirstActivity. They cover how stored app rows fill the
 * list and the banner, how the default sound is copied after a permission result, the results of
 * the exit dialog, the photo-select launch when no interstitial loaded, and how the app-open ad is
 * used and reloaded. Before each test, setUp clears the static singletons for the database, prefs
 * and ad managers, so each test starts from fresh state. tearDown turns test ad fill back off.
 */
package com.cyrenex.videomaker.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import com.cyrenex.videomaker.AndroidPlugin;
import com.cyrenex.videomaker.Data.db.AppDatabase;
import com.cyrenex.videomaker.MyApplication;
import com.cyrenex.videomaker.MyApplication_LifecycleAdapter;
import com.cyrenex.videomaker.R;
import com.cyrenex.videomaker.Utils.AppOpenManager;
import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import app.ads.FileUtils;
import app.ads.InterstitialAdManager;
import app.ads.PrefsManager;
import app.ui.dialog.ExitAppDialog;
import model.AppEntity;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * The Robolectric application, used to open the database and to build the expected storage
     * path.
     */
    private Application app;

    @Before
    public void setUp() {
        // These singletons are static and outlive a single test. Clearing them makes the next
        // getInstance or getDatabase build a new object rather than reuse one left by an earlier
        // test.
        AppDatabase.instance = null;
        PrefsManager.instance = null;
        InterstitialAdManager.instance = null;
        InterstitialAdManager.adsInitialized = false;
        AppOpenManager.instance = null;
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Most tests here expect ad loads to fail, so fill is reset after the one test that turns
        // it on.
        MobileAds.setTestFill(false);
        AppOpenManager.instance = null;
    }

    /**
     * setup() takes the activity through create, start and resume. Idling the main looper then
     * runs work posted during startup, such as the list load and ad callbacks, before any
     * assertion.
     */
    private FirstActivity home() {
        FirstActivity activity = Robolectric.buildActivity(FirstActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void homeListsStoredAppsBannerOpensLinkAndDefaultSoundIsCopied() {
        // Both rows are inserted before the activity starts, so the first load already sees them:
        // the adapter then holds 2 items and the banner shows the first row, "First".
        AppDatabase.getDatabase(app).getAppDao().insert(new AppEntity(1, "First", "https://example.com/first", "/none/1.png", "", "", ""));
        AppDatabase.getDatabase(app).getAppDao().insert(new AppEntity(2, "Second", "https://example.com/second", "/none/2.png", "", "", ""));
        FirstActivity activity = home();

        assertEquals(2, activity.adRecycler.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ads_lay).getVisibility());
        assertEquals("First", activity.nameText.getText().toString());
        // The banner click starts an activity whose data string is the link of the row it shows.
        activity.adBanner.performClick();
        assertEquals("https://example.com/first", shadowOf(activity).getNextStartedActivity().getDataString());
        // no ad server: the native slot shows its failure view
        assertEquals(View.VISIBLE, activity.findViewById(R.id.failads).getVisibility());

        // Request code 101 with a single result of 0, which is PackageManager.PERMISSION_GRANTED.
        // The sound must end up at storage path + "tmp.mp3", and that path must be stored both in
        // projectState and in prefs under "sound_path".
        activity.onRequestPermissionsResult(101, activity.permissions, new int[]{0});
        String sound = FileUtils.getStoragePath(app) + "tmp.mp3";
        assertTrue(new File(sound).length() > 0);
        assertEquals(sound, MyApplication.getInstance().projectState.path);
        assertEquals(sound, PrefsManager.getInstance(app).prefs.getString("sound_path", ""));
    }

    @Test
    public void withNoStoredAppsTheBannerOpensNothingAndADeniedPermissionStillCopiesTheSound() {
        FirstActivity activity = home();
        // Activities started during setup are cleared first, so a null below shows the banner
        // click itself started nothing.
        shadowOf(activity).clearNextStartedActivities();
        activity.adBanner.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // app storage needs no permission
        activity.onRequestPermissionsResult(101, activity.permissions, new int[]{-1, -1, -1});
        String sound = FileUtils.getStoragePath(app) + "tmp.mp3";
        assertTrue(new File(sound).length() > 0);
        assertEquals(sound, MyApplication.getInstance().projectState.path);
    }

    @Test
    public void exitDialogExitReturnsNoAndCancelOnlyCloses() {
        FirstActivity activity = home();
        // The first back press opens the exit dialog. Cancel must close it without finishing the
        // activity.
        activity.onBackPressed();
        ExitAppDialog dialog = (ExitAppDialog) ShadowDialog.getLatestDialog();
        dialog.cancelButton.performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        dialog = (ExitAppDialog) ShadowDialog.getLatestDialog();
        dialog.exitButton.performClick();
        // The finish after Exit runs on a delay, so the looper is advanced 300 ms before the
        // result code and the "NO" message are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("NO", shadowOf(activity).getResultIntent().getStringExtra("MESSAGE"));
    }

    @Test
    public void failedInterstitialStillOpensPhotoSelectAndItsYesGoesBack() {
        FirstActivity activity = home();
        // No interstitial is loaded here, so the click must go straight to PhotoSelectActivity.
        assertNull(InterstitialAdManager.getInstance().interstitialAd);
        activity.slideshowButton.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoSelectActivity.class.getName(), next.getComponent().getClassName());

        // A "YES" result from photo select makes the home screen finish and pass the same MESSAGE
        // up as its own result.
        shadowOf(activity).receiveResult(next, Activity.RESULT_OK, new Intent().putExtra("MESSAGE", "YES"));
        assertTrue(activity.isFinishing());
        assertEquals("YES", shadowOf(activity).getResultIntent().getStringExtra("MESSAGE"));
    }

    @Test
    public void appOpenManagerAsksForAnAdOnStart() {
        // With fill on, the ad request made at startup succeeds and appOpenAd is set.
        MobileAds.setTestFill(true);
        home();
        AppOpenManager manager = AppOpenManager.instance;
        assertNotNull(manager.appOpenAd);

        // The lifecycle adapter calls MyApplication's ON_START handler as the process lifecycle
        // would. The first ON_START shows the ad and dismisses it, which empties appOpenAd and
        // clears isShowingAd. The second ON_START finds no ad and loads a new one.
        MyApplication_LifecycleAdapter adapter = new MyApplication_LifecycleAdapter(MyApplication.getInstance());
        adapter.callMethods(null, Lifecycle.Event.ON_START, false, null);
        shadowOf(Looper.getMainLooper()).idle();
        // shown and dismissed: the ad is used up
        assertNull(manager.appOpenAd);
        assertFalse(AppOpenManager.isShowingAd);

        adapter.callMethods(null, Lifecycle.Event.ON_START, false, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(manager.appOpenAd);
    }
}
