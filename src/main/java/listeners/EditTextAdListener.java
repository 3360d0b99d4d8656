/*
 * Handles the edit-text screen's ad load events: a failure hides both the loading text and the
 * small ad container, and a click does nothing.
 */
package listeners;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.cyrenex.videomaker.Activity.EditTextActivity;
import com.cyrenex.videomaker.R;

public class EditTextAdListener extends AdListener {
    public final EditTextActivity activity;

    public EditTextAdListener(EditTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClicked() {

    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // Unlike the try-wrapped listeners, a view missing from this layout would throw straight
        // out of the callback.
        activity.findViewById(R.id.textloading).setVisibility(View.GONE);
        activity.findViewById(R.id.admobsmalltem).setVisibility(View.GONE);
    }
}
