/*
 * Makes the on-screen back control act exactly like the system back key by forwarding each click
 * to the activity's onBackPressed.
 */
package listeners;

import android.view.View;

import com.cyrenex.videomaker.Activity.ArrangePicActivity;

public class ArrangeBackListener implements View.OnClickListener {
    public final ArrangePicActivity activity;

    public ArrangeBackListener(ArrangePicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
