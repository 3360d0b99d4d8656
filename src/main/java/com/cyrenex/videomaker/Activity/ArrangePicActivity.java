/*
 * Shows the chosen photos in a three-column grid that the user can reorder by dragging, with a
 * banner ad under it. The adapter holds the photo order, and ItemMoveCallback feeds drag gestures
 * back to it through the ItemTouchHelper. The back, done and shuffle clicks are handled by
 * listener objects that each get this activity. The banner is built only after the container has
 * been laid out, so the lifecycle methods must allow for a null adView.
 */
package com.cyrenex.videomaker.Activity;

import app.adapter.ArrangePhotoAdapter;
import app.ads.InterstitialAdManager;
import listeners.ArrangeAdListener;
import listeners.ArrangeBackListener;
import listeners.ArrangeDoneListener;
import listeners.ArrangeShuffleListener;
import app.music.common.ItemMoveCallback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.cyrenex.videomaker.MyApplication;
import com.cyrenex.videomaker.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * The toolbar views, adapter and ad fields are public so the external listener classes can reach
 * them through the activity reference.
 */
public class ArrangePicActivity extends AppCompatActivity {

    public FrameLayout adContainer;
    public RecyclerView recyclerView;
    public ArrangePhotoAdapter adapter;
    public ImageView leftIcon;
    public TextView titleView;
    public TextView rightIcon;
    public Context context;

    public ImageView shuffleButton;

    public MyApplication app;
    public AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arrangephoto);
        app = MyApplication.getInstance();
        context = this;

        leftIcon = findViewById(R.id.tool_left_icon);
        titleView = findViewById(R.id.tool_title);
        rightIcon = findViewById(R.id.tool_right_icon);
        recyclerView = findViewById(R.id.recycler_view_arrange);
        titleView.setText(context.getResources().getString(R.string.title_aselect));
        shuffleButton = findViewById(R.id.tool_shuffle);

        leftIcon.setOnClickListener(new ArrangeBackListener(this));
        rightIcon.setOnClickListener(new ArrangeDoneListener(this));
        shuffleButton.setOnClickListener(new ArrangeShuffleListener(this));

        // A 3-column grid, so 7 photos fill rows of 3, 3 and 1.
        GridLayoutManager lLayout = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(lLayout);
        recyclerView.setHasFixedSize(true);
        adapter = new ArrangePhotoAdapter(context);
        recyclerView.setAdapter(adapter);

        // Attaching the helper with this callback is what makes long-press dragging move items;
        // the adapter must react to the callback's move events for the new order to stick.
        ItemTouchHelper.Callback callback = new ItemMoveCallback(adapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);

        adContainer = findViewById(R.id.ad_view_container);
        // Posting defers the ad load until after the first layout pass, so the container's real
        // width can be read instead of 0.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                loadBannerAd(ArrangePicActivity.this);
            }
        });
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wrapping the base context routes view inflation through ViewPump's interceptors for this
        // activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        // Pressing back returns RESULT_CANCELED with an empty intent, so the caller can ignore any
        // reordering done here.
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    public static void loadBannerAd(ArrangePicActivity activity) {
        // Create the banner view and put it into the container.
        activity.adView = new AdView(activity);
        activity.adView.setAdUnitId(InterstitialAdManager.bannerAdUnitId);
        // Clearing the container first keeps repeated calls from stacking several banners.
        activity.adContainer.removeAllViews();
        activity.adContainer.addView(activity.adView);

        // Determine the screen width (less decorations) to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // Uses the container's own width so the banner matches the space it sits in, rather than
        // the whole screen.
        float adWidthPixels = activity.adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Adaptive sizes take dp, so pixels are divided by density and truncated; for example,
        // 1080 px at density 2.75 gives 392.7, cast to 392 dp.
        int adWidth = (int) (adWidthPixels / density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
        activity.adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        activity.adView.loadAd(adRequest);

        activity.adView.setAdListener(new ArrangeAdListener(activity));
    }

    @Override
    public void onDestroy() {
        // adView is null until the posted load has run, so an early destroy must skip it.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }
}
