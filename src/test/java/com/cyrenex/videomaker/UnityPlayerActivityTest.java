/*
 * Drives UnityPlayerActivity through calls Unity makes on AndroidPlugin, then checks what comes
 * back: either a dialog or the messages UnityPlayer recorded. The last test walks from CallHome to
 * FirstActivity to PhotoSelectActivity, reusing PhotoCropTest's image and wait helpers. It then
 * hands each activity result back by hand and checks that the chosen paths reach Unity in an
 * OnLoadUserData message.
 */
package com.cyrenex.videomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.cyrenex.videomaker.Activity.FirstActivity;
import com.cyrenex.videomaker.Activity.PhotoSelectActivity;
import com.unity3d.player.UnityPlayer;

import app.model.ItemGroup;
import app.ui.dialog.BackKeyDialog;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {

    @Test
    public void goBackFromUnityShowsTheBackKeyDialog() {
        Context app = ApplicationProvider.getApplicationContext();
        // The host is started with the package's launcher intent, as the system would start it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        UnityPlayerActivity host = Robolectric.buildActivity(UnityPlayerActivity.class, launch).setup().get();

        AndroidPlugin.GoBack(host);
        // Runs anything the call posted to the main looper before the dialog is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowDialog.getLatestDialog() instanceof BackKeyDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aSongChosenBeforeThePhotosReachesUnity() throws Exception {
        // Cleared so index 0 is the message getTheme sends.
        UnityPlayer.messages.clear();
        // A song is set while no photos are chosen yet.
        MyApplication.getInstance().projectState.path = "/sdcard/Music/a.mp3";

        AndroidPlugin.getTheme();

        // The third item of a message is its JSON payload, and imagepath is expected as an empty
        // string rather than missing.
        JSONObject theme = new JSONObject(UnityPlayer.messages.get(0)[2]);
        assertEquals("/sdcard/Music/a.mp3", theme.getString("song"));
        assertEquals("", theme.getString("imagepath"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photosPickedThroughTheHomeScreenReachUnity() throws Exception {
        Context app = ApplicationProvider.getApplicationContext();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        UnityPlayerActivity host = Robolectric.buildActivity(UnityPlayerActivity.class, launch).setup().get();
        ItemGroup group = new ItemGroup();
        group.groupName = "Trip";
        group.values = new ArrayList<>(Arrays.asList(PhotoCropTest.madeImage("a.png", 800, 600).getPath(),
                PhotoCropTest.madeImage("b.png", 600, 800).getPath()));
        MyApplication.getInstance().imageFolders.add(group);
        // Cleared after setup so the last message can only come from this flow.
        UnityPlayer.messages.clear();

        AndroidPlugin.CallHome(host);
        // Robolectric only records started activities, so each next screen is built by hand from
        // the captured intent.
        Intent toHome = shadowOf(host).getNextStartedActivity();
        FirstActivity home = Robolectric.buildActivity(FirstActivity.class, toHome).setup().get();
        home.slideshowButton.performClick();
        Intent toPhotos = shadowOf(home).getNextStartedActivity();
        PhotoSelectActivity photos = Robolectric.buildActivity(PhotoSelectActivity.class, toPhotos).setup().get();
        PhotoCropTest.waitFor(() -> photos.albumsRecycler.getChildCount() == 1);
        photos.albumsRecycler.getChildAt(0).performClick();
        PhotoCropTest.waitFor(() -> photos.imagesRecycler.getChildCount() == 2);
        // Photos are clicked in list order here, unlike in PhotoCropTest.
        photos.imagesRecycler.getChildAt(0).performClick();
        photos.imagesRecycler.getChildAt(1).performClick();
        photos.rightIcon.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_auto).performClick();
        PhotoCropTest.waitFor(photos::isFinishing);
        String paths = shadowOf(photos).getResultIntent().getStringExtra("final_image_path");

        // Results are passed back innermost first. Home must get the photo result before its own
        // result is read and handed to the host.
        shadowOf(home).receiveResult(toPhotos, shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());
        shadowOf(host).receiveResult(toHome, shadowOf(home).getResultCode(), shadowOf(home).getResultIntent());

        // The home screen passed on success, and the host's last Unity message carries the
        // '?'-joined paths exactly as PhotoSelectActivity returned them.
        assertEquals(Activity.RESULT_OK, shadowOf(home).getResultCode());
        String[] message = UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
        assertEquals("OnLoadUserData", message[1]);
        assertEquals(paths, new JSONObject(message[2]).getString("imagepath"));
        assertEquals(2, paths.split("\\?").length);
    }
}
