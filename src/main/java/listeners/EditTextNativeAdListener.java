/*
 * Puts a loaded native ad into the edit-text screen's small template view. It drops the loading
 * text, styles the template with the activity's color drawable, binds the ad, and only then makes
 * the template visible.
 */
package listeners;

import android.view.View;

import com.google.android.gms.ads.nativead.NativeAd;
import com.cyrenex.videomaker.Activity.EditTextActivity;
import com.cyrenex.videomaker.Data.ad.TemplateView;
import com.cyrenex.videomaker.R;

import ui.DrawableHolder;

public class EditTextNativeAdListener implements NativeAd.OnNativeAdLoadedListener {
    public final EditTextActivity activity;

    public EditTextNativeAdListener(EditTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        activity.findViewById(R.id.textloading).setVisibility(View.GONE);
        DrawableHolder holder = new DrawableHolder();
        holder.background = activity.colorDrawable;
        TemplateView template = activity.findViewById(R.id.samll_template);
        // Styles are applied before the ad is bound, so the ad first appears with the activity's
        // background.
        template.setStyles(holder);
        template.setNativeAd(nativeAd);
        template.setVisibility(View.VISIBLE);
    }
}
