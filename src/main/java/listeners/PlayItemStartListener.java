/*
 * Resumes the video from the play button. The play button is swapped for the pause button on every
 * click, while the video restarts only when it is marked paused and a video view exists.
 */
package listeners;

import android.view.View;

import com.cyrenex.videomaker.Activity.PlayItemActivity;

public class PlayItemStartListener implements View.OnClickListener {
    public final PlayItemActivity activity;

    public PlayItemStartListener(PlayItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.pauseButton.setVisibility(View.VISIBLE);
        activity.playButton.setVisibility(View.GONE);

        // The paused flag is cleared only after start() is called, which keeps it paired with the
        // pause listener's flag.
        if (activity.paused && activity.videoView != null) {
            activity.videoView.start();
            activity.paused = false;
        }
    }
}
