/*
 * Lists remote sounds and moves each row through three states: not downloaded, downloading and
 * downloaded. A row tap either starts a DownloadTask, which reports to DownloadProgressCallback
 * and then SoundDownloadCallback, or, once the sound is in the database, toggles playback in the
 * hosting MusicListActivity. The use button writes the chosen sound into the project state and
 * ends the activity with the sound path as its result. The context must be a MusicListActivity,
 * because several methods cast it to that type.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrenex.videomaker.Activity.MusicListActivity;
import com.cyrenex.videomaker.MyApplication;
import com.cyrenex.videomaker.R;

import app.ads.FileUtils;
import app.download.DownloadState;
import app.download.manager.DownloadManager;
import app.model.SoundViewModel;
import app.model.ThemeInfo;
import app.download.task.DownloadRequest;
import app.download.task.DownloadTask;
import response.RemoteSound;

import java.util.ArrayList;
import java.util.List;

public class SoundListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * Replaced by the hosting fragment with its own list; the adapter only reads it.
     */
    public List<RemoteSound> sounds = new ArrayList<>();
    public SoundViewModel viewModel;

    private void onDownloadClicked(RemoteSound remoteSound, SoundViewHolder soundViewHolder, int position, View view) {
        // A sound already stored under its URL is not downloaded again; the tap plays or stops it
        // instead.
        if (this.viewModel.getSoundByUrl(remoteSound.soundFullUrl) != null) {
            MusicListActivity musicListActivity = (MusicListActivity) this.context;
            // Uses the holder's current layout position rather than the bind-time position
            // argument.
            String soundPath = this.viewModel.getSoundPath(this.sounds.get(soundViewHolder.getLayoutPosition()).soundFullUrl);
            int layoutPosition = soundViewHolder.getLayoutPosition();
            musicListActivity.togglePlayback(soundPath, this.sounds.get(layoutPosition).soundName);
            return;
        }
        // Switches the row to its downloading look at once, before any progress arrives.
        soundViewHolder.progressBar.setProgress(0);
        soundViewHolder.progressBar.setVisibility(View.VISIBLE);
        soundViewHolder.progressText.setVisibility(View.VISIBLE);
        soundViewHolder.useText.setVisibility(View.GONE);
        soundViewHolder.downloadButton.setVisibility(View.GONE);
        // The current time in milliseconds becomes the file name, so each download gets a new
        // file; SoundDownloadCallback rebuilds the same path from this name.
        String fileName = String.valueOf(System.currentTimeMillis());
        String soundFolder = FileUtils.getSoundFolder(this.context);
        DownloadRequest downloadRequest = new DownloadRequest(remoteSound.soundFullUrl, soundFolder, fileName + ".mp3");
        // The request id is the sound id, the same key onBindViewHolder uses to look up
        // DownloadManager tasks.
        downloadRequest.id = remoteSound.soundId;
        DownloadTask downloadTask = new DownloadTask(downloadRequest);
        downloadTask.progressListener = new DownloadProgressCallback(this, soundViewHolder);
        // position is the bind-time index that the completion callback will refresh.
        downloadTask.start(new SoundDownloadCallback(this, fileName, remoteSound, position));
    }

    private void onSoundPicked(SoundViewHolder soundViewHolder, View view) {
        int layoutPosition = soundViewHolder.getLayoutPosition();
        MusicListActivity musicListActivity = (MusicListActivity) this.context;
        String soundPath = this.viewModel.getSoundPath(this.sounds.get(layoutPosition).soundFullUrl);
        String name = this.sounds.get(layoutPosition).soundName;
        ThemeInfo themeInfo = musicListActivity.app.projectState;
        // Writes the chosen sound's name and local path into the activity's project state before
        // returning.
        themeInfo.title = name;
        themeInfo.path = soundPath;
        Intent intent = new Intent();
        // The caller receives MESSAGE set to YES and the local file path under final_sound_path.
        intent.putExtra("MESSAGE", "YES");
        intent.putExtra("final_sound_path", soundPath);
        musicListActivity.setResult(Activity.RESULT_OK, intent);
        musicListActivity.finish();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        SoundViewHolder soundViewHolder = (SoundViewHolder) viewHolder;
        RemoteSound remoteSound = this.sounds.get(i);
        soundViewHolder.nameText.setText(remoteSound.soundName);
        soundViewHolder.nameText.setSelected(true);
        boolean isRunning;
        // Every indicator is hidden first because holders are recycled and may still show another
        // row's state.
        soundViewHolder.progressBar.setVisibility(View.GONE);
        soundViewHolder.progressText.setVisibility(View.GONE);
        soundViewHolder.useText.setVisibility(View.GONE);
        soundViewHolder.downloadButton.setVisibility(View.GONE);
        DownloadTask downloadTask = DownloadManager.getInstance().tasks.get(remoteSound.soundId);
        // A missing task and a task in any state other than RUNNING both count as not downloading.
        if (downloadTask != null) {
            isRunning = downloadTask.state == DownloadState.RUNNING;
        } else {
            isRunning = false;
        }
        if (isRunning) {
            soundViewHolder.useText.setVisibility(View.GONE);
            soundViewHolder.downloadButton.setVisibility(View.GONE);
            soundViewHolder.progressBar.setVisibility(View.VISIBLE);
            soundViewHolder.progressText.setVisibility(View.VISIBLE);
        } else {
            if (this.viewModel.getSoundByUrl(remoteSound.soundFullUrl) != null) {
                soundViewHolder.useText.setVisibility(View.VISIBLE);
                soundViewHolder.downloadButton.setVisibility(View.GONE);
                MusicListActivity musicListActivity = (MusicListActivity) this.context;
                // Downloaded rows key the play icon on the local path, while rows not yet
                // downloaded key it on the remote URL.
                musicListActivity.updatePlayIcon(this.viewModel.getSoundByUrl(remoteSound.soundFullUrl).soundPath, soundViewHolder.playButton);
            } else {
                soundViewHolder.useText.setVisibility(View.GONE);
                soundViewHolder.downloadButton.setVisibility(View.VISIBLE);
                ((MusicListActivity) this.context).updatePlayIcon(remoteSound.soundFullUrl, soundViewHolder.playButton);
            }
        }
        soundViewHolder.useText.setOnClickListener(view -> onSoundPicked(soundViewHolder, view));
        // Both lambdas capture this bind's holder, item and index, and the next bind replaces
        // them.
        soundViewHolder.itemView.setOnClickListener(view -> onDownloadClicked(remoteSound, soundViewHolder, i, view));
    }

    public SoundListAdapter(Context context) {
        this.context = context;
        MyApplication.getInstance();
        // The view model is scoped to the hosting activity, so adapters built with the same
        // activity share one SoundViewModel.
        this.viewModel = new ViewModelProvider((ViewModelStoreOwner) context).get(SoundViewModel.class);
    }

    @Override
    public int getItemCount() {
        return this.sounds.size();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new SoundViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_music_list, viewGroup, false));
    }

    public class SoundViewHolder extends RecyclerView.ViewHolder {
        public ImageView downloadButton;
        public final TextView nameText;
        public ImageView playButton;
        public ProgressBar progressBar;
        public TextView progressText;
        public TextView useText;

        public SoundViewHolder(View view) {
            super(view);
            this.nameText = view.findViewById(R.id.sound_text_name);
            this.progressBar = view.findViewById(R.id.sound_progressBar);
            this.useText = view.findViewById(R.id.sound_text_use);
            this.progressText = view.findViewById(R.id.theme_video_progress);
            this.playButton = view.findViewById(R.id.sound_image_play);
            this.downloadButton = view.findViewById(R.id.sound_image_download);
        }
    }
}
