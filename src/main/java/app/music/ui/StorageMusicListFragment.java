/*
 * Hosts the list of sounds found on the device by wiring a StorageSoundAdapter to a vertical
 * RecyclerView. The same NamedPath list object is given to each adapter it creates. The adapter's
 * handlers cast the context saved in onAttach to MusicListActivity, so the fragment must be
 * attached to that activity.
 */
package app.music.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.StorageSoundAdapter;

import app.model.NamedPath;

import com.cyrenex.videomaker.R;

import java.util.ArrayList;
import java.util.List;

public class StorageMusicListFragment extends Fragment {
    public StorageSoundAdapter adapter;
    public RecyclerView recyclerView;

    public List<NamedPath> sounds = new ArrayList<>();
    public Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The retained instance keeps sounds across configuration changes, and a new adapter is
        // created for each new view.
        setRetainInstance(true);
        View view = inflater.inflate(R.layout.fragment_music_list_storage, container, false);
        recyclerView = view.findViewById(R.id.recycler_view_sounds);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);
        adapter = new StorageSoundAdapter(context);
        recyclerView.setAdapter(adapter);
        // Assigned by reference; notifyDataSetChanged then makes the adapter read whatever the
        // list already holds.
        adapter.sounds = sounds;
        adapter.notifyDataSetChanged();
        return view;
    }

}
