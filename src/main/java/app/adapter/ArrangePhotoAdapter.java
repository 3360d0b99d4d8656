/*
 * Lists the photos chosen for the current project so the user can review them and remove them. The
 * constructor copies projectState.items into the application-wide selectedPhotos list. From then
 * on every bind, count and removal goes through that shared list, so other code reading
 * selectedPhotos sees the removals. Removal is refused once only one photo remains.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyrenex.videomaker.ExtrasOther.CircleImageView.CircleImageView;
import com.cyrenex.videomaker.MyApplication;
import com.cyrenex.videomaker.R;

import app.music.common.ItemMoveCallback;

public class ArrangePhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemMoveCallback.Host{

    public MyApplication app;
    public Context context;

    public ArrangePhotoAdapter( Context context) {

        this.context = context;
        this.app = MyApplication.getInstance();
        // Clearing first means that reopening the screen starts again from the project's items
        // instead of appending to an older selection.
        this.app.selectedPhotos.clear();
        this.app.selectedPhotos.addAll(this.app.projectState.items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new PhotoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_arraange_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
        // Shows a 1-based number, so position 0 is labelled 1.
        photoHolder.number.setText(String.valueOf(position + 1));

        photoHolder.removeButton.setVisibility(View.VISIBLE);

        final String path = this.app.selectedPhotos.get(position).themePath;
        Glide.with(this.context)
                .load("file://" + path)
                .placeholder(R.drawable.ic_logo)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(photoHolder.image);

        photoHolder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With one photo left the removal is refused with a toast, so this button cannot
                // empty the list.
                if (app.selectedPhotos.size() > 1) {
                    // The position is read at click time, not captured at bind, because earlier
                    // removals shift the rows: after row 0 is removed, the holder bound at 2 sits
                    // at 1.
                    int layoutPosition = photoHolder.getLayoutPosition();
                    app.selectedPhotos.remove(layoutPosition);
                    ArrangePhotoAdapter.this.notifyItemRemoved(layoutPosition);
                } else {
                    Toast.makeText(ArrangePhotoAdapter.this.context, "Cant Remove Last Image", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.app.selectedPhotos.size();
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        public final CircleImageView image;
        public TextView number;
        public ImageView removeButton;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            this.image = itemView.findViewById(R.id.image_main);
            this.number = itemView.findViewById(R.id.textNumber);
            this.removeButton = itemView.findViewById(R.id.image_remove);
        }
    }
}
