/*
 * Tests screens that UnityPlayerActivity opens through AndroidPlugin: the text editor, the motion
 * dialog, the reward-ad dialog for removing the watermark, and the MainActivity2 countdown game.
 * setUp builds the host from the app's launch intent, then clears the UnityPlayer messages.
 * lastMessage therefore reads the newest message a test caused. Ad tests turn MobileAds test fill
 * on, and tearDown turns it back off.
 */
package com.cyrenex.videomaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.cyrenex.videomaker.Activity.EditTextActivity;
import com.cyrenex.videomaker.Activity.MainActivity2;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.ui.dialog.MotionDialog;
import app.ui.dialog.RewardDialog;

@RunWith(RobolectricTestRunner.class)
public class HostScreensTest {
    private UnityPlayerActivity host;

    @Before
    public void setUp() {
        Context app = ApplicationProvider.getApplicationContext();
        // The launch intent from the package manager starts the host as the launcher would.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        host = Robolectric.buildActivity(UnityPlayerActivity.class, launch).setup().get();
        // Messages sent while the host starts are cleared, so assertions see only what each test
        // sends.
        UnityPlayer.messages.clear();
    }

    @After
    public void tearDown() {
        MobileAds.setTestFill(false);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String[] lastMessage() {
        return UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
    }

    /**
     * SetTextData starts the editor from the host. The captured intent is used to build
     * EditTextActivity, so the editor receives the extras the plugin set.
     */
    private EditTextActivity editText(String text) {
        AndroidPlugin.SetTextData(host, text);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(EditTextActivity.class, intent).setup().get();
    }

    @Test
    public void setTextDataReturnsTheEditedText() {
        EditTextActivity editor = editText("hello");
        assertEquals("hello", editor.textViews.get(0).getText().toString());
        editor.textViews.get(0).setText("hello world");
        editor.rightIcon.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        Intent result = shadowOf(editor).getResultIntent();
        assertEquals("YES", result.getStringExtra("MESSAGE"));
        assertEquals("hello world", result.getStringExtra("final_text"));
    }

    @Test
    public void emptyTextStartsBlankAndReturnsEmptyBackCancels() {
        EditTextActivity editor = editText("");
        assertEquals("", editor.textViews.get(0).getText().toString());
        editor.rightIcon.performClick();
        assertEquals("", shadowOf(editor).getResultIntent().getStringExtra("final_text"));

        // The left icon cancels. The result intent is still set, but it carries no final_text.
        editor = editText("keep");
        editor.leftIcon.performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
        assertFalse(shadowOf(editor).getResultIntent().hasExtra("final_text"));
    }

    @Test
    public void eachMotionChoiceSendsItsUnityMessage() {
        // ids and methods are parallel arrays, and index i is also the motionMode expected after
        // each click.
        int[] ids = {R.id.linear_none, R.id.linear_lf, R.id.linear_ud, R.id.linear_round};
        String[] methods = {"DisableMotionEffect", "MotionX", "MotionY", "MotionD"};
        for (int i = 0; i < ids.length; i++) {
            // Reset each round, so the assertion shows this click set the flag.
            UnityPlayerActivity.motionChanged = false;
            AndroidPlugin.ShowMotionEffect(host);
            MotionDialog dialog = (MotionDialog) ShadowDialog.getLatestDialog();
            dialog.findViewById(ids[i]).performClick();
            assertArrayEquals(new String[]{"UI Manager", methods[i], ""}, lastMessage());
            assertEquals(i, MotionDialog.motionMode);
            assertTrue(UnityPlayerActivity.motionChanged);
            assertFalse(dialog.isShowing());
        }
        // The last choice was round (mode 3), so the reopened dialog marks round as selected and
        // hides the none marker.
        AndroidPlugin.ShowMotionEffect(host);
        MotionDialog dialog = (MotionDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.roundSelector.getVisibility());
        assertEquals(View.GONE, dialog.noneSelector.getVisibility());
        // Moving the speed bar sends its progress as the SetMotionSpeed argument.
        dialog.speedSeekBar.setProgress(3);
        assertArrayEquals(new String[]{"UI Manager", "SetMotionSpeed", "3"}, lastMessage());
        assertNotNull(dialog.mainCard.getOutlineProvider());
    }

    @Test
    public void removeWatermarkWithoutAdsShowsTheFailureBranch() {
        // Without fill the rewarded ad fails to load and the dialog toasts the failure. Watch then
        // closes the dialog and only shows a toast.
        AndroidPlugin.RemoveWatermark(host);
        idle();
        RewardDialog dialog = (RewardDialog) ShadowDialog.getLatestDialog();
        assertEquals("onAdFailedToLoad", ShadowToast.getTextOfLatestToast());
        dialog.watchButton.performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Ads Code Hear.....", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void removeWatermarkWithAFillShowsTheAdAndLoadsTheNext() {
        // With fill the dialog holds a loaded ad. Watching shows and dismisses it, and a new,
        // different ad is loaded for the next use.
        MobileAds.setTestFill(true);
        AndroidPlugin.RemoveWatermark(host);
        idle();
        RewardDialog dialog = (RewardDialog) ShadowDialog.getLatestDialog();
        RewardedAd first = dialog.rewardedAd;
        assertNotNull(first);
        dialog.watchButton.performClick();
        idle();
        assertTrue(ShadowToast.showedToast("onAdShowedFullScreenContent"));
        assertTrue(ShadowToast.showedToast("onAdDismissedFullScreenContent"));
        assertNotNull(dialog.rewardedAd);
        assertNotSame(first, dialog.rewardedAd);
    }

    @Test
    public void countdownEndsWithRetryAndAWatchedVideoStartsTheNextRound() {
        MobileAds.setTestFill(true);
        MainActivity2 game = Robolectric.buildActivity(MainActivity2.class).setup().get();
        // Advancing the clock 11 s runs the countdown past its end. The screen shows "You Lose!"
        // and "Coins: 1", and both the retry and the video buttons are visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals("You Lose!", ((TextView) game.findViewById(R.id.timer)).getText().toString());
        assertEquals("Coins: 1", game.coinText.getText().toString());
        assertEquals(View.VISIBLE, game.retryButton.getVisibility());
        assertEquals(View.VISIBLE, game.showVideoButton.getVisibility());

        // A watched video starts the next round: retry is hidden, timeUp is cleared and a new
        // rewarded ad is loaded.
        game.showVideoButton.performClick();
        idle();
        assertTrue(ShadowToast.showedToast("onAdDismissedFullScreenContent"));
        assertEquals(View.INVISIBLE, game.retryButton.getVisibility());
        assertFalse(game.timeUp);
        assertNotNull(game.rewardedAd);
    }
}
