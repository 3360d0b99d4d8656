// Stand-in for the Google Mobile Ads SDK class MobileAds (no ad server here).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.function.Supplier;

public class MobileAds {

    private static boolean testFill;

    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Always reports an empty status; the SDK's lists each adapter's state.
        post(() -> listener.onInitializationComplete(new InitializationStatus() {
        }));
    }

    /**
     * For tests only: with true, every later ad load delivers an ad; with false (the default)
     * every load fails with "no ad server".
     */
    public static void setTestFill(boolean fill) {
        testFill = fill;
    }

    /**
     * Stand-in internal: ends an ad load later on the main looper, as the SDK does; the ad is
     * delivered only under a test fill.
     */
    public static <AdT> void deliver(AdT ad, AdLoadCallback<AdT> callback) {
        post(() -> {
            if (testFill) {
                callback.onAdLoaded(ad);
            } else {
                callback.onAdFailedToLoad(new LoadAdError("no ad server"));
            }
        });
    }

    /**
     * Stand-in internal: shows a full-screen ad later on the main looper; the callback is read
     * then, as in the SDK. A second show of the same ad fails; reward (may be null) runs between
     * shown and dismissed.
     */
    public static void showFullScreen(boolean again, Supplier<FullScreenContentCallback> callback, Runnable reward) {
        post(() -> {
            FullScreenContentCallback c = callback.get();
            if (again) {
                if (c != null) c.onAdFailedToShowFullScreenContent(new AdError("the ad has already been shown"));
                return;
            }
            if (c != null) c.onAdShowedFullScreenContent();
            if (reward != null) reward.run();
            if (c != null) c.onAdDismissedFullScreenContent();
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
