/*
 * Shows sound categories as a selectable list of names and reports taps to an
 * OnCategorySelectedListener. The selected row is held in the static selectedIndex. The
 * constructor resets it to 0, and a tap overwrites it before calling the listener. Binding
 * compares each position against it to choose the highlighted background. The adapter does not
 * refresh its own rows after a tap, so the highlight moves only when rows are bound again.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrenex.videomaker.R;

import response.SoundCategory;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Because this field is static, it is shared by every instance of the adapter: bind reads it
     * and taps write it.
     */
    public static int selectedIndex;
    public List<SoundCategory> categories = new ArrayList<>();
    public final OnCategorySelectedListener listener;

    public CategoryAdapter(Context context, List<SoundCategory> list, OnCategorySelectedListener onCategorySelectedListener) {
        this.categories = list;
        this.listener = onCategorySelectedListener;
        selectedIndex = 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_music_category, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        CategoryViewHolder categoryHolder = (CategoryViewHolder) viewHolder;
        SoundCategory soundCategory = this.categories.get(i);
        categoryHolder.nameText.setText(soundCategory.categoryName);
        // Only the background drawable differs between the two branches, since both set white
        // text.
        if (selectedIndex == i) {
            categoryHolder.nameText.setBackgroundResource(R.drawable.ic_selectedback);
            categoryHolder.nameText.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            categoryHolder.nameText.setBackgroundResource(R.drawable.ic_normalsong);
            categoryHolder.nameText.setTextColor(Color.parseColor("#ffffff"));
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the position captured at bind time, then passes it to the listener.
                CategoryAdapter.selectedIndex = i;
                CategoryAdapter.this.listener.onCategorySelected(CategoryAdapter.selectedIndex);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.categories.size();
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;

        public CategoryViewHolder(View view) {
            super(view);
            this.nameText = view.findViewById(R.id.catsound_text_name);
        }
    }

    public interface OnCategorySelectedListener {
        void onCategorySelected(int i);
    }
}
