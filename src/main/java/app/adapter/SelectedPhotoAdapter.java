/*
 * Shows the photos chosen for the project as a strip, with a remove button on each. It keeps no
 * list of its own: it reads and changes the application's selectedPhotos, which its constructor
 * refills from the project's items. Any other screen that uses that list therefore sees the same
 * entries. Removing an entry refreshes both this strip and the photo grid, so the grid's selection
 * badges go down as well.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.music.common.ReorderCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyrenex.videomaker.Activity.PhotoSelectActivity;
import com.cyrenex.videomaker.MyApplication;
import com.cyrenex.videomaker.R;

import java.io.File;

public class SelectedPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ReorderCallback.SwipeHost {

    public Context context;
    public MyApplication app;

    public SelectedPhotoAdapter(Context context) {

        this.context = context;

        app = MyApplication.getInstance();

        // Clearing before adding makes the selection match the project items exactly instead of
        // growing each time an adapter is built.
        app.selectedPhotos.clear();

        app.selectedPhotos.addAll(app.projectState.items);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_selected_photo, parent, false);
        return new SelectedViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return app.selectedPhotos.size();
    }

    public class SelectedViewHolder extends RecyclerView.ViewHolder{

        public final ImageView thumbnail;
        public final ImageView removeButton;

        public SelectedViewHolder(View itemView) {
            super(itemView);

            thumbnail = itemView.findViewById(R.id.image_view_selected_image);
            removeButton = itemView.findViewById(R.id.image_view_remove);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final SelectedViewHolder mHolder = (SelectedViewHolder) holder;

        mHolder.removeButton.bringToFront();

        // Only the photo path is used for this row.
        String path = app.selectedPhotos.get(position).photoPath;

        Glide.with(context).load(new File(path)).placeholder(R.drawable.app_video_center_bg).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(mHolder.thumbnail);

        mHolder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PhotoSelectActivity activity = (PhotoSelectActivity)context;

                // The bind-time position is used, so the click removes whatever entry is at that
                // index when it happens.
                int i = position;

                // The size check stops an index past the end of a shorter list from throwing.
                if(activity.app.selectedPhotos.size() > i){

                    activity.app.selectedPhotos.remove(i);

                    // Full refreshes are used because removing one entry shifts every later index
                    // and can change badge counts anywhere in the grid.
                    activity.cropThumbAdapter.notifyDataSetChanged();
                    activity.imageAdapter.notifyDataSetChanged();

                    activity.updateSelectedCount();
                }

            }
        });
    }


}
