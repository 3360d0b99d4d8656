/*
 * Puts a loaded native ad into the playback screen's small template. It hides the loading text,
 * styles the template with the activity's background color drawable, binds the ad, and then makes
 * the template visible.
 */
package listeners;

import android.view.View;

import com.google.android.gms.ads.nativead.NativeAd;
import com.cyrenex.videomaker.Activity.PlayItemActivity;
import com.cyrenex.videomaker.Data.ad.TemplateView;
import com.cyrenex.videomaker.R;

import ui.DrawableHolder;

public class PlayItemNativeAdListener implements NativeAd.OnNativeAdLoadedListener {
    public final PlayItemActivity activity;

    public PlayItemNativeAdListener(PlayItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        activity.findViewById(R.id.textloading).setVisibility(View.GONE);
        DrawableHolder holder = new DrawableHolder();
        holder.background = activity.backgroundColor;
        TemplateView template = activity.findViewById(R.id.samll_template);
        // Styling comes before binding and showing, so the ad first appears with the activity's
        // background.
        template.setStyles(holder);
        template.setNativeAd(nativeAd);
        template.setVisibility(View.VISIBLE);
    }
}
