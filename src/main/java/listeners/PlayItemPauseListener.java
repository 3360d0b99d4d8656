/*
 * Pauses the video from the pause button. The pause button is swapped for the play button on every
 * click, while the video is paused only when it is not already paused and a video view exists.
 */
package listeners;

import android.view.View;

import com.cyrenex.videomaker.Activity.PlayItemActivity;

public class PlayItemPauseListener implements View.OnClickListener {
    public final PlayItemActivity activity;

    public PlayItemPauseListener(PlayItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The buttons are swapped even when videoView is null or already paused.
        activity.pauseButton.setVisibility(View.GONE);
        activity.playButton.setVisibility(View.VISIBLE);

        // Checking paused first keeps pause() from being called twice in a row.
        if (!activity.paused && activity.videoView != null) {
            activity.videoView.pause();
            activity.paused = true;
        }
    }
}
