/*
 * The server list is fetched once per process and cached on MyApplication.particleList. Later
 * visits skip the request and call setupGrid directly. ParticleLoadCallback is handed this
 * activity for the fetch, and resultConfirmed decides what Back returns. onDestroy closes the
 * loading dialog and the banner, so neither outlives the screen.
 */
package com.cyrenex.videomaker.Activity;

import listeners.ParticleAdListener;
import listeners.ParticleLoadCallback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ParticleAdapter;
import app.ads.InterstitialAdManager;
import app.ui.dialog.CardOutlineProvider;
import app.ui.dialog.LoadingDialog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.cyrenex.videomaker.MyApplication;
import com.cyrenex.videomaker.R;
import com.cyrenex.videomaker.Utils.ScreenUtils;

import api.ParticleApi;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Particle store: a grid of the server's particles; a tap downloads one (bundle, then thumbnail)
 * and stores it in particle_table. Back returns RESULT_OK once a particle was stored, so the host
 * sends the particles to Unity.
 */
public class ParticleListActivity extends AppCompatActivity {

    /**
     * Used both for the grid's span count and for the card size in setupGrid.
     */
    public static final int COLUMNS = 3;

    public Context context;
    public MyApplication app;
    public LoadingDialog loadingDialog;
    public ImageView backIcon;
    public RecyclerView particleRecycler;
    public ParticleAdapter particleAdapter;
    public FrameLayout adContainer;
    public AdView adView;
    // Set by ParticleSaveCallback when a particle has been stored.
    public boolean resultConfirmed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_particle_list);

        this.app = MyApplication.getInstance();
        this.context = this;
        // Shown only while the particle list is being fetched.
        this.loadingDialog = new LoadingDialog(this.context, "Loading Please Wait");
        this.backIcon = findViewById(R.id.tool_left_icon);
        this.backIcon.setOnClickListener(view -> onBackPressed());
        this.particleRecycler = findViewById(R.id.recycler_view_particles);
        this.particleRecycler.setLayoutManager(new GridLayoutManager(this.context, COLUMNS));

        // The list is fetched once per run and kept on the application.
        if (app.particleList == null) {
            loadingDialog.show();
            // enqueue returns at once, and the dialog stays up while the request runs in the
            // background.
            ParticleApi.getInstance().getService().fetchParticles(ScreenUtils.getDeviceId()).enqueue(new ParticleLoadCallback(this));
        } else {
            setupGrid();
        }

        adContainer = findViewById(R.id.dAdPlacement);
        // Posted so the container has its laid-out width when the banner size is chosen.
        adContainer.post(() -> loadBanner(ParticleListActivity.this));
    }

    public static void loadBanner(ParticleListActivity activity) {
        activity.adView = new AdView(activity);
        activity.adView.setAdUnitId(InterstitialAdManager.bannerAdUnitId);

        activity.adContainer.removeAllViews();
        activity.adContainer.addView(activity.adView);

        DisplayMetrics outMetrics = activity.getResources().getDisplayMetrics();
        float adWidthPixels = activity.adContainer.getWidth();
        // If the ad hasn't been laid out, default to the full screen width
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        // The banner size is given in dp, so pixels are divided by density, e.g. 1080 px at
        // density 3 gives 360.
        int adWidth = (int) (adWidthPixels / outMetrics.density);
        activity.adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth));
        activity.adView.setAdListener(new ParticleAdListener(activity));
        activity.adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Builds the grid from the list kept on the application; a missing list shows an empty grid.
     */
    public void setupGrid() {
        // Square cards, COLUMNS to the screen width.
        int margin = ScreenUtils.dpToPx(context, 4);
        // The cell width minus both side margins, with integer division: on a 1080 px screen at
        // density 3 the margin is 12, so 1080 / 3 - 24 gives 336 px cards.
        int size = ScreenUtils.getScreenWidth(context) / COLUMNS - 2 * margin;
        FrameLayout.LayoutParams itemLayoutParams = new FrameLayout.LayoutParams(size, size);
        itemLayoutParams.setMargins(margin, margin, margin, margin);

        particleAdapter = new ParticleAdapter(this, itemLayoutParams, new CardOutlineProvider());
        // Without a list, the adapter keeps its own particle list.
        if (app.particleList != null && app.particleList.particles != null) {
            particleAdapter.particles = app.particleList.particles;
        }
        particleRecycler.setAdapter(particleAdapter);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        // Only a stored particle makes the result OK with MESSAGE "YES"; otherwise the host gets
        // RESULT_CANCELED.
        if (resultConfirmed) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("MESSAGE", "YES");
            setResult(RESULT_OK, returnIntent);
        } else {
            setResult(RESULT_CANCELED, new Intent());
        }
        finish();
    }

    @Override
    public void onDestroy() {
        // The dialog may still be showing if the screen is closed during the fetch, so it is
        // dismissed here first.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
