package com.cyrenex.videomaker.Utils;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

import app.ads.AppOpenFullScreenCallback;
import app.ads.AppOpenLoadCallback;
import app.ads.InterstitialAdManager;

import java.util.Date;

/**
 * App-open ad of the home screen: loads one ad when made and shows it when the app comes back to
 * the foreground (MyApplication calls onMoveToForeground on ON_START).
 */
public class AppOpenManager {
    /**
     * The manager made last; only it is asked on a foreground.
     */
    public static AppOpenManager instance;
    public static boolean isShowingAd = false;

    public final Activity activity;
    public AppOpenAd appOpenAd;
    public long loadTime;

    public AppOpenManager(Activity activity) {
        this.activity = activity;
        // Each new manager replaces the static one, so an older manager is no longer shown on a
        // foreground.
        instance = this;
        fetchAd();
    }

    public static void setShowingAd(boolean showingAd) {
        isShowingAd = showingAd;
    }

    /**
     * Nothing happens before the home screen has made a manager.
     */
    public static void onMoveToForeground() {
        if (instance != null) {
            instance.showAdIfAvailable();
        }
    }

    /**
     * An app-open ad is served for at most four hours after its load.
     */
    public boolean isAdAvailable() {
        // 4 * 3600000 ms is 14,400,000 ms, four hours. An older ad counts as unavailable and is
        // loaded again.
        return appOpenAd != null && new Date().getTime() - loadTime < 4 * 3600000L;
    }

    public void fetchAd() {
        // No new load is started while a fresh ad is held, so repeated foregrounds do not stack
        // requests.
        if (isAdAvailable()) {
            return;
        }
        AppOpenAd.load(activity, InterstitialAdManager.appOpenAdUnitId, new AdRequest.Builder().build(), new AppOpenLoadCallback(this));
    }

    /**
     * Shows the held ad, else asks for a new one to show on a later foreground.
     */
    public void showAdIfAvailable() {
        // isShowingAd keeps a second ad from opening over one already on screen.
        if (!isShowingAd && isAdAvailable()) {
            appOpenAd.setFullScreenContentCallback(new AppOpenFullScreenCallback(this));
            appOpenAd.show(activity);
        } else {
            fetchAd();
        }
    }
}
