/*
 * Measures a playback window on the music list screen. Each tick stores elapsed time in the
 * activity's cutDurationMs. When the timer finishes, it clears rangeInverted and, if the player is
 * still playing, pauses it and refreshes the play button and the storage list.
 */
package listeners;

import android.media.MediaPlayer;
import android.os.CountDownTimer;

import com.cyrenex.videomaker.Activity.MusicListActivity;

public class MusicCountDownTimer extends CountDownTimer {
    public final MusicListActivity activity;

    public MusicCountDownTimer(MusicListActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    /**
     * The tick value counts down from 30000: with 12000 ms left, cutDurationMs becomes 30000 -
     * 12000 = 18000, which holds only when the timer was built with 30000 ms.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        // Milliseconds elapsed, measured against 30 seconds
        activity.cutDurationMs = 30000 - (int) millisUntilFinished;
    }

    @Override
    public void onFinish() {
        // rangeInverted is reset whether or not any audio is still playing.
        activity.rangeInverted = false;
        MediaPlayer mediaPlayer = activity.mediaPlayer;
        // A null or already stopped player is left alone, so the button and list update only when
        // a pause really happens.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            activity.mediaPlayer.pause();
            activity.updatePlayButton();
            activity.storagePagerAdapter.notifyDataSetChanged();
        }
    }
}
