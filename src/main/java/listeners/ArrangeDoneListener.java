/*
 * Finishes photo arrangement: it copies the chosen photos, in their current order, into the
 * project state, builds one "?"-separated path string, and returns it to the caller as the
 * activity result. Run it only after the user has finished ordering, since it empties the
 * selection.
 */
package listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cyrenex.videomaker.Activity.ArrangePicActivity;

import app.model.ThemeItem;

public class ArrangeDoneListener implements View.OnClickListener {
    public final ArrangePicActivity activity;

    @Override
    public void onClick(View view) {
        // Clearing first means a second confirm replaces the project items instead of appending
        // duplicates.
        activity.app.projectState.items.clear();
        String joinedPaths = "";
        for (int i = 0; i < activity.app.selectedPhotos.size(); i++) {
            ThemeItem themeItem=activity.app.selectedPhotos.get(i);
            // Each themePath gets a trailing "?": for a.jpg and b.jpg the loop builds
            // "a.jpg?b.jpg?", and the trim below turns it into "a.jpg?b.jpg".
            joinedPaths=joinedPaths.concat(themeItem.themePath).concat("?");
            activity.app.projectState.items.add(themeItem);
        }
        // Drop the trailing "?" separator
        String imagePaths = joinedPaths.substring(0, joinedPaths.length() - 1);
        // The selection is cleared only after its items are copied into projectState.items.
        activity.app.selectedPhotos.clear();
        Intent intent = new Intent();
        // MESSAGE "YES" marks a completed arrangement; FirstFinishRunnable also returns RESULT_OK
        // but with "NO" and no path.
        intent.putExtra("MESSAGE", "YES");
        intent.putExtra("final_image_path", imagePaths);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    public ArrangeDoneListener(ArrangePicActivity activity) {
        this.activity = activity;
    }
}
