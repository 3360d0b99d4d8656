/*
 * Keeps one shared interstitial ad and shows it before handing control back to a caller.
 * InterstitialLoadCallback fills interstitialAd, and showInterstitial shows it if one is loaded.
 * The listener's onAdClosed then runs when the ad is dismissed, when it fails to show, or at once
 * when nothing is loaded.
 */
package app.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public class InterstitialAdManager {
    public static InterstitialAdManager instance;
    public InterstitialAd interstitialAd;
    /**
     * Listener for the current show; it is set to null after it runs, so each show calls
     * onAdClosed at most once.
     */
    public InterstitialAdManager.OnAdClosedListener pendingCallback;
    public static boolean adsInitialized = false;

    public static String appOpenAdUnitId = "ca-app-pub-3940256099942544/3419835294";
    public static String nativeAdUnitId = "ca-app-pub-3940256099942544/2247696110";
    public static String bannerAdUnitId = "ca-app-pub-3940256099942544/6300978111";
    public static String interstitialAdUnitId = "ca-app-pub-3940256099942544/1033173712";

    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }

    public void showInterstitial(Activity activity, OnAdClosedListener callback) {
        // Stored before the branch so that both SDK callbacks below can reach it.
        this.pendingCallback = callback;

        if (interstitialAd != null) {
            // The callback is set before show() so it is in place when the SDK reports dismissal
            // or failure.
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    // Reload ad
                    InterstitialAd.load(activity, interstitialAdUnitId, new AdRequest.Builder().build(), new InterstitialLoadCallback(InterstitialAdManager.this));
                    // Drops the used ad; the reload's InterstitialLoadCallback sets this field
                    // again if that load succeeds.
                    interstitialAd = null;

                    if (pendingCallback != null) {
                        pendingCallback.onAdClosed();
                        pendingCallback = null;
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    // This path starts no reload, so later calls take the fallback branch until an
                    // ad is loaded elsewhere.
                    interstitialAd = null;

                    if (pendingCallback != null) {
                        pendingCallback.onAdClosed();
                        pendingCallback = null;
                    }
                }
            });
            interstitialAd.show(activity);
        } else {
            // With nothing loaded, the caller goes on at once, as if the ad had been shown and
            // closed.
            callback.onAdClosed(); // fallback
            pendingCallback = null;
        }
    }


    public interface OnAdClosedListener {
        void onAdClosed();
    }
}
