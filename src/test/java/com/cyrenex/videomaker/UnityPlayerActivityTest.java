package com.cyrenex.videomaker;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import app.ui.dialog.BackKeyDialog;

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
}
