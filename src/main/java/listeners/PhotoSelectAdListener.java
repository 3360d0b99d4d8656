/*
 * Keeps the photo-select screen's ad slot in step with the banner's load result. Both outcomes
 * hide the loading view, and only success shows the placement. Exceptions from the view calls are
 * caught and printed.
 */
package listeners;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.cyrenex.videomaker.Activity.PhotoSelectActivity;
import com.cyrenex.videomaker.R;

public class PhotoSelectAdListener extends AdListener {
    public final PhotoSelectActivity activity;

    public PhotoSelectAdListener(PhotoSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        try {
            // A failure removes the placement as well, leaving no empty ad box; an exception from
            // a missing view is caught below.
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
            // Success reveals the ad and removes the spinner, so the spinner is gone after either
            // outcome.
            activity.findViewById(R.id.dLoading).setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
