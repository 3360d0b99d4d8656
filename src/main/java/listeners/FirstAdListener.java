/*
 * Reacts to a failed ad load on the first screen by showing the failure view in place of the
 * spacer text.
 */
package listeners;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.cyrenex.videomaker.Activity.FirstActivity;
import com.cyrenex.videomaker.R;

public class FirstAdListener extends AdListener {
    public final FirstActivity activity;

    public FirstAdListener(FirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // Hiding spacetext here matches what a successful native load does, so the spacer goes
        // away on either outcome.
        activity.findViewById(R.id.failads).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.spacetext).setVisibility(View.GONE);
    }
}
