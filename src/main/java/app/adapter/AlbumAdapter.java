/*
 * Lists the user's saved video creations as thumbnails, each with a remove button and a play
 * button. The constructor takes its item list from a CreationViewModel scoped to the hosting
 * activity. Each button acts on the item at the row's layout position when it is clicked. Removing
 * goes through a confirmation dialog, deletes the file and the stored record, then drops the row.
 * Playing hands the path to a player activity, or drops the row if the file is gone.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.RecyclerView;

import model.VideoItem;
import app.model.CreationViewModel;
import app.ui.dialog.DeleteItemDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyrenex.videomaker.Activity.MyItemActivity;
import com.cyrenex.videomaker.Activity.PlayItemActivity;
import com.cyrenex.videomaker.AndroidPlugin;
import com.cyrenex.videomaker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    public List<VideoItem> creations = new ArrayList<>();
    public CreationViewModel viewModel;
    public Context context;

    public AlbumAdapter(Context context) {
        this.context = context;
        // The context is cast to ViewModelStoreOwner here and to MyItemActivity in playCreation,
        // so this adapter must be created with that activity. The view model is the one that owner
        // returns to any other caller asking for CreationViewModel.
        viewModel = new ViewModelProvider((ViewModelStoreOwner) context).get(CreationViewModel.class);
        // The empty list from the field initializer is replaced here; getItemCount and every
        // lookup by position use the list this call returns.
        creations = viewModel.getCreations();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_album, parent, false);
        return new AlbumViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return creations.size();
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder{

        public final ImageView thumbnail;
        public final ImageView removeButton;
        public final ImageView playButton;

        public AlbumViewHolder(View itemView) {
            super(itemView);

            thumbnail = itemView.findViewById(R.id.image_main);
            removeButton = itemView.findViewById(R.id.image_remove);
            playButton = itemView.findViewById(R.id.creation_play);

        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final AlbumViewHolder mHolder = (AlbumViewHolder) holder;

        String videoPath = creations.get(position).filePath;
        Glide.with(context).load("file://" + videoPath).placeholder(R.drawable.app_video_center_bg).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(mHolder.thumbnail);

        // Listeners are replaced on every bind, so a recycled view never keeps handlers from its
        // earlier row; each handler reads the position again when clicked.
        mHolder.removeButton.setOnClickListener(v -> confirmDelete(mHolder, v));
        mHolder.playButton.setOnClickListener(v -> playCreation(mHolder, v));
    }

    private void confirmDelete(AlbumViewHolder mHolder, View view) {

        // The position is read once here and captured by the dialog listener below, so a yes
        // answer acts on this index.
        int position = mHolder.getLayoutPosition();

        // The dialog gets only the file name, the text after the last slash; for
        // /sdcard/Movies/clip.mp4 that is clip.mp4.
        DeleteItemDialog dialog = new DeleteItemDialog(context,creations.get(position).filePath.substring(creations.get(position).filePath.lastIndexOf("/")+1));
        dialog.listener = new DeleteItemDialog.DeleteListener(){

            @Override
            public void onResult(String result) {
                // Only the answer yes, compared without regard to case, deletes anything; any
                // other answer leaves the file, record and row as they were.
                if(result.equalsIgnoreCase("yes")){

                    // The file is deleted only if it exists, so an entry whose file is already
                    // missing still has its record and row removed.
                    if( new File(creations.get(position).filePath).exists()) {
                        new File(creations.get(position).filePath).delete();
                    }

                    // The row is deleted before the item is removed from the list, while the index
                    // still points at it.
                    viewModel.deleteCreation(creations.get(position));
                    creations.remove(position);
                    // Notifying a single removal lets the rows after it shift up by one without
                    // rebinding the whole list.
                    notifyItemRemoved(position);


                }
            }

        };

        dialog.show();

    }

    private void playCreation(AlbumViewHolder mHolder, View view) {
        int position = mHolder.getLayoutPosition();

        if(new File(creations.get(position).filePath).exists()){

            MyItemActivity myActivity = (MyItemActivity)context;
            String path = creations.get(position).filePath;

            Intent intent = new Intent(myActivity.context, PlayItemActivity.class);
            intent.putExtra("filepath", path);
            // The request code AndroidPlugin.VIDEO_ACTIVITY lets MyItemActivity recognise the
            // result when the player returns; the path travels in the filepath extra.
            myActivity.startActivityForResult(intent, AndroidPlugin.VIDEO_ACTIVITY);


        }
        else{
            // A missing file is treated like a deleted one: its row is deleted, then it is removed
            // from the list.
            viewModel.deleteCreation(creations.get(position));
            creations.remove(position);
            notifyItemRemoved(position);

        }
    }
}
