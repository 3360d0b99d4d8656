/*
 * Shows music catalogs as a row of named tabs and highlights the selected one. The selected index
 * lives in a static field that is reset to 0 whenever an adapter is built. A tap stores the tapped
 * index there and then passes the same index to the listener.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Catalog;
import com.cyrenex.videomaker.R;

import java.util.ArrayList;
import java.util.List;

public class MusicCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<Catalog> items = new ArrayList<>();
    public final MusicCategoryAdapter.OnMusicClickListener listener;

    /**
     * Static, so every instance shares it and it outlives any one adapter; the constructor resets
     * it to 0, which makes the first catalog selected by default.
     */
    public static int selectedPosition = 0;


    public interface OnMusicClickListener {
        void onItemClick(int position);
    }


    public MusicCategoryAdapter( Context context,List<Catalog> items, OnMusicClickListener listener) {

        this.items = items;
        this.listener = listener;
        selectedPosition = 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_music_category, parent, false);
        return new MusicViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MusicViewHolder mHolder = (MusicViewHolder) holder;
        Catalog catItem = items.get(position);

        mHolder.nameText.setText(catItem.catalogName);
        // Only the background differs between the two branches, because the text colour is white
        // either way.
        if(selectedPosition == position){
            mHolder.nameText.setBackgroundResource(R.drawable.ic_selectedback);
            mHolder.nameText.setTextColor(Color.parseColor("#FFFFFF"));
        }
        else{
            mHolder.nameText.setBackgroundResource(R.drawable.ic_normalsong);
            mHolder.nameText.setTextColor(Color.parseColor("#ffffff"));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the bind-time position. The adapter does not redraw here, so the
                // highlight moves only when rows are bound again.
                selectedPosition = position;
                listener.onItemClick(selectedPosition);
            }
        });
    }


    public static class MusicViewHolder extends RecyclerView.ViewHolder {

        public final TextView nameText;

        public MusicViewHolder(View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.catsound_text_name);
        }

    }
}
