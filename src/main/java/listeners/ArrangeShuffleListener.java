/*
 * Reorders the selected photos at random on each click and redraws the arrange list so the new
 * order shows.
 */
package listeners;

import android.view.View;

import com.cyrenex.videomaker.Activity.ArrangePicActivity;

import java.util.Collections;

public class ArrangeShuffleListener implements View.OnClickListener {
    public final ArrangePicActivity activity;

    public ArrangeShuffleListener(ArrangePicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Collections.shuffle(activity.app.selectedPhotos);
        // The shuffle changes the shared list in place, so the adapter has to be told to rebind
        // its rows.
        activity.adapter.notifyDataSetChanged();
    }
}
