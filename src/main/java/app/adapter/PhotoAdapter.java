/*
 * Shows the photos of one folder in a grid and lets the user pick them for the project. Each tap
 * appends a new ThemeItem for that photo to the application's shared selectedPhotos list, unless
 * the PhotoSelectActivity host is cropping, so one photo can be picked more than once. Each cell
 * shows a badge with the number of entries in that list that have its path. After a tap, the
 * host's adapters are refreshed so the grid and the selected strip match the list.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.ThemeItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyrenex.videomaker.Activity.PhotoSelectActivity;
import com.cyrenex.videomaker.MyApplication;
import com.cyrenex.videomaker.R;
import com.cyrenex.videomaker.Utils.ScreenUtils;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Replaced from outside when a folder is opened; the adapter only reads it.
     */
    public List<String> paths = new ArrayList<>();
    public FrameLayout.LayoutParams itemLayoutParams;
    public Context context;

    public PhotoAdapter(Context context, FrameLayout.LayoutParams itemLayoutParams) {
        this.context = context;
        this.itemLayoutParams = itemLayoutParams;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_photo, parent, false);
        return new PhotoViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    /**
     * Paths are compared without regard to case, so two spellings that differ only in case count
     * as the same photo.
     */
    public static boolean matchesPath( String path, ThemeItem photo) {
        return photo.photoPath.equalsIgnoreCase(path);
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder{

        public final ImageView thumbnail;
        public final RelativeLayout card;
        public TextView cropCountText;

        public PhotoViewHolder(View itemView) {
            super(itemView);

            thumbnail = itemView.findViewById(R.id.image_main);
            card = itemView.findViewById(R.id.image_card);
            cropCountText = itemView.findViewById(R.id.text_crop_count);

        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {

        final PhotoViewHolder mHolder = (PhotoViewHolder) holder;

        // Only the first four items get a top margin; each card has its own params.
        FrameLayout.LayoutParams cardParams = new FrameLayout.LayoutParams(itemLayoutParams);

        if(i < 4){
            // The margin is 10 dp converted to pixels for this screen; every later item gets 0, so
            // a recycled card drops any margin it had before.
            cardParams.topMargin = ScreenUtils.dpToPx(context,10);
        }
        else{
            cardParams.topMargin = 0;
        }

        mHolder.card.setLayoutParams(cardParams );

        String path = paths.get(i);

        // The badge is raised above the thumbnail so the image cannot cover it.
        mHolder.cropCountText.bringToFront();
        updateSelectedCount( mHolder.cropCountText, path);


        Glide.with(context).load(new File(path)).placeholder(R.drawable.app_video_center_bg).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(mHolder.thumbnail);

        // The click handler passes the bind-time index i for the redraw, while onPhotoClick reads
        // the path at the holder's current layout position.
        holder.itemView.setOnClickListener((v) -> onPhotoClick(holder, i, v ));
    }

    public void updateSelectedCount(TextView cropCountText, String path)
    {
        MyApplication app = MyApplication.getInstance();

        // No scheduler is set, so the filter and count run on the calling thread before this
        // method returns. With two entries for this path the badge shows 2, and with none it is
        // hidden.
        Observable.fromIterable(app.selectedPhotos)
                .filter((photo) -> matchesPath(path, photo))
                .toList()
                .subscribe((selectedItems) -> {
                    if (selectedItems.size() > 0) {
                        cropCountText.setVisibility(View.VISIBLE);
                        cropCountText.setText("" + selectedItems.size());
                    } else {
                        cropCountText.setVisibility(View.GONE);
                    }
                });
    }

    private void onPhotoClick(RecyclerView.ViewHolder holder, int i, View v)
    {
        if (((PhotoSelectActivity)context).cropping) {
            return;
        }



        String photoPath = paths.get(holder.getLayoutPosition());

        MyApplication app = MyApplication.getInstance();

        // The new item's id is one more than the number of items in the project state, not in
        // selectedPhotos; with 3 project items it is 4.
        int cropId = 1 + app.projectState.items.size();

        ThemeItem selectedItem = new ThemeItem(cropId, photoPath, "", 0 , 0);

        PhotoSelectActivity activity = (PhotoSelectActivity)context;

        activity.app.selectedPhotos.add(selectedItem);
        activity.updateSelectedCount();
        activity.imageAdapter.notifyItemChanged(i); // re-draw selected photo.

        // The selected strip is rebuilt and scrolled to its last entry, where the new photo was
        // appended.
        activity.cropThumbAdapter.notifyDataSetChanged();
        activity.cropRecycler.scrollToPosition(activity.app.selectedPhotos.size()-1);
    }



}
