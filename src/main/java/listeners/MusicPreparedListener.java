/*
 * Implements the media player's prepared callback with an empty body, so preparing a track
 * triggers nothing here.
 */
package listeners;

import android.media.MediaPlayer;

import com.cyrenex.videomaker.Activity.MusicListActivity;

public class MusicPreparedListener implements MediaPlayer.OnPreparedListener {
    public MusicPreparedListener(MusicListActivity activity) {

    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {

    }
}
