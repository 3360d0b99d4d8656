/*
 * Keeps the ad area on the arrange-photos screen in step with the banner's load result through two
 * ad callbacks. Both outcomes hide the loading indicator, and only a successful load makes the
 * placement visible. Each callback swallows and prints any exception rather than letting it reach
 * the ad library.
 */
package listeners;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.cyrenex.videomaker.Activity.ArrangePicActivity;
import com.cyrenex.videomaker.R;

public class ArrangeAdListener extends AdListener {
    public final ArrangePicActivity activity;

    public ArrangeAdListener(ArrangePicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        try {
            // A failed load hides the placement as well, so no empty ad slot stays on screen; if
            // either view is missing from the layout, the resulting exception is caught below.
            activity.findViewById(R.id.dAdPlacement).setVisibility(View.GONE);
            activity.findViewById(R.id.dLoading).setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdLoaded() {
        try {
            activity.findViewById(R.id.dAdPlacement).setVisibility(View.VISIBLE);
            // The loading view is hidden in both outcomes, so it never stays on screen once the ad
            // request has resolved.
            activity.findViewById(R.id.dLoading).setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
