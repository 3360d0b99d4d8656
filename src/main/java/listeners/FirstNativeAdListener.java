/*
 * Shows a loaded native ad on the first screen. It builds a DrawableHolder from the activity's
 * background, hides the spacer text, reveals the my_template view, styles it, and binds the ad.
 */
package listeners;

import android.view.View;

import com.google.android.gms.ads.nativead.NativeAd;
import com.cyrenex.videomaker.Activity.FirstActivity;
import com.cyrenex.videomaker.Data.ad.TemplateView;
import com.cyrenex.videomaker.R;

import ui.DrawableHolder;

public class FirstNativeAdListener implements NativeAd.OnNativeAdLoadedListener {
    public final FirstActivity activity;

    public FirstNativeAdListener(FirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        DrawableHolder holder = new DrawableHolder();
        holder.background = activity.background;
        TemplateView template = activity.findViewById(R.id.my_template);
        // The spacer is hidden on success as well as on failure, so it only shows while the ad
        // request is pending.
        activity.findViewById(R.id.spacetext).setVisibility(View.GONE);
        template.setVisibility(View.VISIBLE);
        template.setStyles(holder);
        template.setNativeAd(nativeAd);
    }
}
