/*
 * Receives full-screen events for an app open ad and keeps AppOpenManager in step: showing sets
 * the shared showing flag, and dismissal clears that flag and drops the stored ad.
 */
package app.ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.cyrenex.videomaker.Utils.AppOpenManager;

public class AppOpenFullScreenCallback extends FullScreenContentCallback {

    public final AppOpenManager appOpenManager;

    public AppOpenFullScreenCallback(AppOpenManager appOpenManager) {
        this.appOpenManager = appOpenManager;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Dropping the ad here leaves the manager with no ad that has already been shown.
        appOpenManager.appOpenAd = null;
        AppOpenManager.setShowingAd(false);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {}

    @Override
    public void onAdShowedFullScreenContent() {AppOpenManager.setShowingAd(true);}
}
