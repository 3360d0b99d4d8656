/*
 * Shows up to four app promotions in a RecyclerView, each as a name and a Glide-loaded logo, in
 * random order. The constructor shuffles the list it is given in place, so the caller's list is
 * reordered too. getItemCount caps the count at four, so only the first four items after shuffling
 * are bound. Each logo tap is handled by AdsItemClickListener, which reads the item's url back out
 * of this adapter's items list and uses its context to open it.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyrenex.videomaker.R;

import model.AppEntity;

import java.util.Collections;
import java.util.List;

public class AdsAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<AppEntity> items;

    public AdsAdapter(FragmentActivity fragmentActivity, List<AppEntity> list) {
        this.items = list;
        this.context = fragmentActivity;
        // Shuffles the same list object that items refers to, so the random order is what every
        // later bind and click sees.
        Collections.shuffle(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AdsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ads_data, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        AdsViewHolder adsViewHolder = (AdsViewHolder) viewHolder;
        adsViewHolder.appName.setText(this.items.get(position).name);
        // setSelected(true) is what starts a marquee on the name, if the layout's TextView is set
        // up for one.
        adsViewHolder.appName.setSelected(true);
        Glide.with(this.context).load(this.items.get(position).logo).centerCrop().into(adsViewHolder.icon);
        // The listener keeps this bind's position and looks the item up again only when the logo
        // is tapped.
        adsViewHolder.icon.setOnClickListener(new AdsItemClickListener(this,position));
    }

    @Override
    public int getItemCount() {
        // Example: 10 items give 4 rows, 3 items give 3, and an empty list gives 0.
        if (this.items.size() > 4) {
            return 4;
        }
        return this.items.size();
    }

    public class AdsViewHolder extends RecyclerView.ViewHolder {
        public TextView appName;
        public ImageView icon;

        public AdsViewHolder(View view) {
            super(view);
            this.appName = view.findViewById(R.id.appname_text);
            this.icon = view.findViewById(R.id.img_icon);
        }
    }
}
