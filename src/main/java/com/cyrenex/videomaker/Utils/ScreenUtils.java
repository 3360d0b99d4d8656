package com.cyrenex.videomaker.Utils;

import android.content.Context;
import android.provider.Settings;

import com.cyrenex.videomaker.MyApplication;

/**
 * Screen sizes in pixels, and the device id that the content server requests carry.
 */
public class ScreenUtils {

    public static String getDeviceId() {
        // Read through the application instance, so no caller needs a Context.
        return Settings.Secure.getString(MyApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static int dpToPx(Context context, float dp) {
        // Rounded, for example 16dp at density 2.75 gives 44px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
