/*
 * Reports interstitial load results into the given InterstitialAdManager, storing the ad on
 * success and clearing the field on failure, so showInterstitial then calls its listener at once.
 */
package app.ads;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final InterstitialAdManager manager;

    public InterstitialLoadCallback(InterstitialAdManager manager){this.manager = manager;}


    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        manager.interstitialAd = interstitialAd;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        manager.interstitialAd = null;
    }
}
