/*
 * Shows or hides the crop screen's ad slot according to how the banner load ends. The loading
 * indicator is hidden in both cases, and the slot is shown only on success. Any exception from a
 * view lookup is caught and printed.
 */
package listeners;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.cyrenex.videomaker.Activity.CropPhotosActivity;
import com.cyrenex.videomaker.R;

public class CropAdListener extends AdListener {
    public final CropPhotosActivity activity;

    public CropAdListener(CropPhotosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        try {
            // On failure both views go away, leaving no empty placeholder; a view missing from the
            // layout throws here and is caught.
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
            // Success shows the placement and removes the spinner, the same end state the failure
            // path reaches for the spinner.
            activity.findViewById(R.id.dLoading).setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
