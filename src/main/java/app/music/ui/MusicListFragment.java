/*
 * Hosts the list of downloadable sounds by wiring a SoundListAdapter to a vertical RecyclerView.
 * The fragment's sounds list is handed to the adapter by reference, so whatever it holds when the
 * view is created is shown. The adapter is built from the context saved in onAttach, which must be
 * the hosting MusicListActivity.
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

import app.adapter.SoundListAdapter;
import response.RemoteSound;

import com.cyrenex.videomaker.R;

import java.util.ArrayList;
import java.util.List;

public class MusicListFragment extends Fragment {

    public SoundListAdapter adapter;
    public RecyclerView recyclerView;

    public List<RemoteSound> sounds = new ArrayList<>();
    public Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Retaining the instance keeps the sounds list across configuration changes, while the
        // view and the adapter are rebuilt each time onCreateView runs.
        setRetainInstance(true);
        View view = inflater.inflate(R.layout.fragment_music_list, container, false);

        recyclerView = view.findViewById(R.id.recycler_view_sounds);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);
        adapter = new SoundListAdapter(context);
        recyclerView.setAdapter(adapter);
        // Shares the list object rather than copying it, then notifies so the adapter reads its
        // current contents.
        adapter.sounds = sounds;
        adapter.notifyDataSetChanged();
        return view;
    }
}
