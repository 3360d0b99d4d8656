/*
 * Handles the playback screen's ad load events: a failure hides the loading text and the small ad
 * container, and a click does nothing.
 */
package listeners;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.cyrenex.videomaker.Activity.PlayItemActivity;
import com.cyrenex.videomaker.R;

public class PlayItemAdListener extends AdListener {
    public final PlayItemActivity activity;

    public PlayItemAdListener(PlayItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClicked() {

    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // These calls have no try block, so a view missing from this layout throws out of the
        // callback.
        activity.findViewById(R.id.textloading).setVisibility(View.GONE);
        activity.findViewById(R.id.admobsmalltem).setVisibility(View.GONE);
    }
}
