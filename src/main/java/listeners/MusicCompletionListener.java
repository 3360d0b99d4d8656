/*
 * When a track finishes playing, it asks both the online and the storage pager adapters to rebind
 * so their pages redraw.
 */
package listeners;

import android.media.MediaPlayer;

import com.cyrenex.videomaker.Activity.MusicListActivity;

public class MusicCompletionListener implements MediaPlayer.OnCompletionListener {
    public final MusicListActivity activity;

    public MusicCompletionListener(MusicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        activity.onlinePagerAdapter.notifyDataSetChanged();
        activity.storagePagerAdapter.notifyDataSetChanged();
    }
}
