/*
 * Lists sound files found on the device, each a NamedPath whose key is the display name and whose
 * value is the file path. There is no download step: every row shows the use button, and a row tap
 * toggles playback in the hosting MusicListActivity. The use button stores the sound in the
 * project state. It then cuts and saves the sound if it is already the activity's current sound,
 * or loads its details otherwise. The context must be a MusicListActivity, because binding and
 * both handlers cast it to that type.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrenex.videomaker.Activity.MusicListActivity;
import com.cyrenex.videomaker.MyApplication;
import com.cyrenex.videomaker.R;

import app.model.NamedPath;
import app.model.ThemeInfo;

import java.util.ArrayList;
import java.util.List;

public class StorageSoundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public List<NamedPath> sounds = new ArrayList<>();

    @Override
    public int getItemCount() {
        return this.sounds.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new StorageViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_music_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        StorageViewHolder storageViewHolder = (StorageViewHolder) viewHolder;
        NamedPath namedPath = this.sounds.get(i);
        storageViewHolder.nameText.setText(namedPath.key);
        // Whatever state the recycled holder had, these calls end with the use button shown and
        // the download button and progress bar hidden.
        storageViewHolder.progressBar.setVisibility(View.GONE);
        storageViewHolder.useText.setVisibility(View.GONE);
        storageViewHolder.downloadButton.setVisibility(View.GONE);
        storageViewHolder.useText.setVisibility(View.VISIBLE);
        storageViewHolder.downloadButton.setVisibility(View.GONE);
        MusicListActivity musicListActivity = (MusicListActivity) this.context;
        // The play icon is keyed on the file path, the same path togglePlayback receives on a row
        // tap.
        musicListActivity.updatePlayIcon(namedPath.value, storageViewHolder.playButton);
        storageViewHolder.useText.setOnClickListener(view -> onStorageSoundClicked(storageViewHolder, view));
        storageViewHolder.itemView.setOnClickListener(view -> onStorageSoundPlayed(namedPath, view));
    }

    public StorageSoundAdapter(Context context) {
        this.context = context;
        MyApplication.getInstance();
    }
    private void onStorageSoundClicked(StorageViewHolder storageViewHolder, View view) {
        // The position is read from the holder at click time rather than captured at bind.
        int layoutPosition = storageViewHolder.getLayoutPosition();
        MusicListActivity musicListActivity = (MusicListActivity) this.context;
        String path = this.sounds.get(layoutPosition).value;
        String name = this.sounds.get(layoutPosition).key;
        ThemeInfo themeInfo = musicListActivity.app.projectState;
        themeInfo.title = name;
        themeInfo.path = path;
        // The comparison ignores case, so a path differing from currentPath only in letter case
        // counts as the current sound and goes straight to cutAndSaveSound; any other path goes to
        // updateSoundInfo.
        if (path.equalsIgnoreCase(musicListActivity.currentPath)) {
            musicListActivity.cutAndSaveSound();
        } else {
            musicListActivity.updateSoundInfo(path);
        }
    }

    /**
     * Hands the file path and display name to the activity's togglePlayback.
     */
    private void onStorageSoundPlayed(NamedPath namedPath, View view) {
        ((MusicListActivity) this.context).togglePlayback(namedPath.value, namedPath.key);
    }
    public class StorageViewHolder extends RecyclerView.ViewHolder {
        public ImageView downloadButton;
        public final TextView nameText;
        public ImageView playButton;
        public ProgressBar progressBar;
        public TextView useText;

        public StorageViewHolder(View view) {
            super(view);
            this.nameText = view.findViewById(R.id.sound_text_name);
            this.progressBar = view.findViewById(R.id.sound_progressBar);
            this.useText = view.findViewById(R.id.sound_text_use);
            this.playButton = view.findViewById(R.id.sound_image_play);
            this.downloadButton = view.findViewById(R.id.sound_image_download);
        }
    }
}
