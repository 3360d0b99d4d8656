package com.cyrenex.videomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.unity3d.player.UnityPlayer;

import app.ui.dialog.BackKeyDialog;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {

    @Test
    public void goBackFromUnityShowsTheBackKeyDialog() {
        Context app = ApplicationProvider.getApplicationContext();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        UnityPlayerActivity host = Robolectric.buildActivity(UnityPlayerActivity.class, launch).setup().get();

        AndroidPlugin.GoBack(host);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowDialog.getLatestDialog() instanceof BackKeyDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aSongChosenBeforeThePhotosReachesUnity() throws Exception {
        UnityPlayer.messages.clear();
        MyApplication.getInstance().projectState.path = "/sdcard/Music/a.mp3";

        AndroidPlugin.getTheme();

        JSONObject theme = new JSONObject(UnityPlayer.messages.get(0)[2]);
        assertEquals("/sdcard/Music/a.mp3", theme.getString("song"));
        assertEquals("", theme.getString("imagepath"));
    }
}
