/*
 * Receives the result of an app open ad load and, when it succeeds, stores the ad and the time it
 * loaded in the given AppOpenManager.
 */
package app.ads;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.cyrenex.videomaker.Utils.AppOpenManager;

import java.util.Date;

public class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
    public final AppOpenManager appOpenManager;

    public AppOpenLoadCallback(AppOpenManager appOpenManager) {
        this.appOpenManager = appOpenManager;
    }

    @Override
    public void onAdLoaded(AppOpenAd appOpenAd) {
        appOpenManager.appOpenAd = appOpenAd;
        // The load time is kept as epoch milliseconds taken from the current Date.
        appOpenManager.loadTime = (new Date()).getTime();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        String message = "OPEN FAILED " + loadAdError.getResponseInfo();
    }
}
