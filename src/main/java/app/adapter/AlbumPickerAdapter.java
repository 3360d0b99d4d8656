/*
 * Shows the photo folders as cards, each with its first photo as cover, the last segment of the
 * folder path as name, and its photo count. Tapping a card switches the PhotoSelectActivity host
 * from the folder list to the image grid for that folder, unless the host is cropping. The switch
 * points the host's image adapter at the folder's paths and changes which recyclers are visible.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.ItemGroup;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyrenex.videomaker.Activity.PhotoSelectActivity;
import com.cyrenex.videomaker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlbumPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    public List<ItemGroup> albums = new ArrayList<>();
    public Context context;

    public AlbumPickerAdapter(Context context, List<ItemGroup> albums) {
        // The caller's list is stored as given, and this adapter never changes it.
        this.albums = albums;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_photo_album, parent, false);
        return new AlbumItemViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    public class AlbumItemViewHolder extends RecyclerView.ViewHolder{

        public final ImageView cover;
        public TextView nameText;
        public TextView sizeText;

        public AlbumItemViewHolder(View itemView) {
            super(itemView);

            cover = itemView.findViewById(R.id.image_album);
            nameText = itemView.findViewById(R.id.album_name);
            sizeText = itemView.findViewById(R.id.album_size);

        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final AlbumItemViewHolder mHolder = (AlbumItemViewHolder) holder;

        ItemGroup albumGroup = albums.get(position);
        // The first path is the cover, so every group needs at least one photo or get(0) throws.
        String coverPath = albumGroup.values.get(0);

        Glide.with(context).load(new File(coverPath)).placeholder(R.drawable.app_video_center_bg).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(mHolder.cover);

        // Shows the text after the last slash, so /storage/DCIM/Camera shows Camera. A name with
        // no slash is shown whole, because lastIndexOf gives -1 and the substring then starts at
        // 0.
        mHolder.nameText.setText(albumGroup.groupName.substring(albumGroup.groupName.lastIndexOf("/")+1));
        // The count is the number of paths in the group, for example 12 Photos.
        mHolder.sizeText.setText( albumGroup.values.size()+ " Photos");


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The context must be a PhotoSelectActivity, or this cast throws.
                PhotoSelectActivity activity = (PhotoSelectActivity)context;

                if(!activity.cropping){
                    // The layout position at click time is used, and the folder is read from the
                    // activity's app.imageFolders rather than from albums.
                    int position = holder.getLayoutPosition();
                    activity.atAlbumScreen = false;
                    activity.imageAdapter.paths = activity.app.imageFolders.get(position).values;
                    activity.imageAdapter.notifyDataSetChanged();


                    activity.titleText.setText(activity.app.imageFolders.get(position).groupName.substring(activity.app.imageFolders.get(position).groupName.lastIndexOf("/")+1));


                    // Leaving the folder view: the crop cards and the image grid become visible
                    // and the folder list is hidden, which matches atAlbumScreen being set to
                    // false above.
                    activity.cropCardsLayout.setVisibility(View.VISIBLE);
                    activity.albumsRecycler.setVisibility(View.GONE);
                    activity.imagesRecycler.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
