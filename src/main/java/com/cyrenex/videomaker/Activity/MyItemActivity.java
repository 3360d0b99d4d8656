/*
 * The grid's adapter is rebuilt whenever the list may have changed. The player is opened for a
 * result under AndroidPlugin.VIDEO_ACTIVITY, and its answer decides whether this screen closes or
 * reloads. Leaving by Back always answers RESULT_CANCELED.
 */
package com.cyrenex.videomaker.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.AlbumAdapter;

import com.cyrenex.videomaker.AndroidPlugin;
import com.cyrenex.videomaker.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * My creations: the rows of creation_table in a grid (AlbumAdapter deletes and plays them). Opened
 * with a "filepath" extra, it plays that video at once.
 */
public class MyItemActivity extends AppCompatActivity {

    public Context context;
    public ImageView backIcon;
    public RecyclerView albumRecycler;
    public AlbumAdapter albumAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myitem);
        this.context = this;
        this.backIcon = findViewById(R.id.tool_left_icon);
        this.backIcon.setOnClickListener(view -> onBackPressed());
        this.albumRecycler = findViewById(R.id.recycler_view_album);
        // Two columns of creations.
        this.albumRecycler.setLayoutManager(new GridLayoutManager(this.context, 2));
        loadCreations();

        // The player starts after the grid is set, so returning from it lands on a filled grid.
        if (getIntent().hasExtra("filepath")) {
            Intent intent = new Intent(context, PlayItemActivity.class);
            intent.putExtra("filepath", getIntent().getStringExtra("filepath"));
            startActivityForResult(intent, AndroidPlugin.VIDEO_ACTIVITY);
        }
    }

    // A new adapter reads creation_table again.
    public void loadCreations() {
        albumAdapter = new AlbumAdapter(this);
        albumRecycler.setAdapter(albumAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled player, or one that returned no data, leaves the grid untouched.
        if (requestCode == AndroidPlugin.VIDEO_ACTIVITY && resultCode == RESULT_OK && data != null) {
            // The literal is compared first, so a null MESSAGE falls to the reload branch.
            if ("NO".equalsIgnoreCase(data.getStringExtra("MESSAGE"))) {
                // The player's home button leaves this screen too.
                Intent returnIntent = new Intent();
                returnIntent.putExtra("MESSAGE", "NO");
                setResult(RESULT_OK, returnIntent);
                finish();
            } else {
                // The player drops the row of a video whose file is gone.
                loadCreations();
            }
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }
}
