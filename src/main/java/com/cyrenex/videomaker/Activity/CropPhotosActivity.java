/*
 * Reads the crop ratio and size code from the intent, then walks app.selectedPhotos by index.
 * loadCurrentImage shows the photo at currentCropIndex, Next starts an async save, and onCropSaved
 * records the saved file on that photo and then loads the next photo or finishes. The cropping
 * flag is set when a save starts and cleared in its callback, so Next and Back do nothing while a
 * crop runs. A banner ad loads once the ad container is laid out, and it is paused, resumed and
 * destroyed with the activity.
 */
package com.cyrenex.videomaker.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.FileUtils;
import app.ads.InterstitialAdManager;
import listeners.CropAdListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.cyrenex.videomaker.ExtrasOther.cropper.CropImageView;
import com.cyrenex.videomaker.MyApplication;
import com.cyrenex.videomaker.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;

/**
 * Manual crop: shows the selected photos one after another in a crop window of the chosen ratio;
 * Next saves the window's crop of the photo file and moves on. After the last photo the selection
 * becomes the project's photos and MESSAGE "YES" is returned.
 */
public class CropPhotosActivity extends AppCompatActivity {
    public Context context;
    public MyApplication app;
    public AdView adView;
    public FrameLayout adContainer;
    public ImageView backButton;
    public TextView titleText, nextButton;
    public CropImageView cropImageView;
    /**
     * sizeWidth x sizeHeight is the fixed ratio of the crop window; a missing extra gives 1, so
     * both missing means a square window.
     */
    public int sizeHeight = 1, sizeWidth = 1, auto;
    /**
     * The size code picks the output size in cropCurrentImage and becomes the project level once
     * every photo is cropped; it stays "S" when the extra is absent.
     */
    public String cropSize = "S";
    public int currentCropIndex = 0;
    /**
     * Set before a save starts and cleared in onCropSaved, so taps on Next and Back in between are
     * ignored.
     */
    public boolean cropping = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cropphotos);
        app = MyApplication.getInstance();
        context = this;
        Intent intent = getIntent();
        sizeHeight = intent.getIntExtra("sizeHeight", 1);
        sizeWidth = intent.getIntExtra("sizeWidth", 1);
        auto = intent.getIntExtra("auto", 0);
        if (intent.getStringExtra("size") != null) {
            cropSize = intent.getStringExtra("size");
        }
        backButton = findViewById(R.id.tool_left_icon);
        titleText = findViewById(R.id.tool_title);
        nextButton = findViewById(R.id.tool_right_icon);
        cropImageView = findViewById(R.id.cropImageView);
        // Ratio and fixed flag are set before the first load, so the window built when the bitmap
        // arrives already has the chosen ratio.
        cropImageView.setAspectRatio(sizeWidth, sizeHeight);
        cropImageView.setFixedAspectRatio(true);
        cropImageView.setOnCropImageCompleteListener((view, result) -> onCropSaved(result));
        backButton.setOnClickListener(view -> onBackPressed());
        nextButton.setOnClickListener(view -> cropCurrentImage());
        // At least one photo must be selected; get(currentCropIndex) has no check for an empty
        // list.
        loadCurrentImage();
        adContainer = findViewById(R.id.ad_view_container);
        // Posting waits for layout, so loadBannerAd can read the container's real width.
        adContainer.post(() -> loadBannerAd(CropPhotosActivity.this));
    }

    public static void loadBannerAd(CropPhotosActivity activity) {
        (activity.adView = new AdView(activity)).setAdUnitId(InterstitialAdManager.bannerAdUnitId);
        activity.adContainer.removeAllViews();
        activity.adContainer.addView(activity.adView);
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        float containerWidth = activity.adContainer.getWidth();
        // The adaptive size takes a width in dp: the container's pixels, or the screen width
        // before layout, divided by density, e.g. 1080 px at density 3 gives 360.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity,
                (int) ((containerWidth == 0.0f ? metrics.widthPixels : containerWidth) / metrics.density));
        activity.adView.setAdSize(adSize);
        activity.adView.setAdListener(new CropAdListener(activity));
        activity.adView.loadAd(new AdRequest.Builder().build());
    }

    public void loadCurrentImage() {
        // Shows a 1-based position: index 0 of 3 photos reads "(1/3)".
        titleText.setText("Crop Images (" + (currentCropIndex + 1) + "/" + app.selectedPhotos.size() + ")");
        nextButton.setText(currentCropIndex + 1 < app.selectedPhotos.size() ? R.string.photo_next : R.string.photo_done);
        // reset cancels a load or crop left from the previous photo and clears the bitmap, so Next
        // is ignored until this photo has loaded; the null rect gives the largest centred window.
        cropImageView.reset();
        cropImageView.cropOverlay.setInitialCropWindowRect(null);
        cropImageView.setImageUriAsync(Uri.fromFile(new File(app.selectedPhotos.get(currentCropIndex).photoPath)));
    }

    /** Same output sizes as the auto crop: 1080x1080 for "S", 720x1280 for "P", else 1280x720. */
    public void cropCurrentImage() {
        // originalBitmap stays null until the load finishes.
        if (cropping || cropImageView.originalBitmap == null) {
            return;
        }
        cropping = true;
        // The match ignores case, so "p" also gives 720 x 1280; every code other than S or P falls
        // to landscape.
        int width = cropSize.equalsIgnoreCase("S") ? 1080 : cropSize.equalsIgnoreCase("P") ? 720 : 1280;
        int height = cropSize.equalsIgnoreCase("S") ? 1080 : cropSize.equalsIgnoreCase("P") ? 1280 : 720;
        File output = new File(FileUtils.getOutputDirectory(context), System.currentTimeMillis() + ".jpg");
        cropImageView.saveCroppedImageAsync(Uri.fromFile(output), width, height);
    }

    public void onCropSaved(CropImageView.CropResult result) {
        cropping = false;
        // The index is not advanced on failure, so the next tap on Next retries the same photo.
        if (result.error != null || result.uri == null) {
            FileUtils.showToast(context, "Crop failed, please try again");
            return;
        }
        // themePath receives the cropped copy, and photoPath still names the source file.
        app.selectedPhotos.get(currentCropIndex).themePath = result.uri.getPath();
        currentCropIndex++;
        if (currentCropIndex < app.selectedPhotos.size()) {
            loadCurrentImage();
            return;
        }
        // every photo is cropped: the selection becomes the project's photos, in its order
        app.projectState.items.clear();
        app.projectState.items.addAll(app.selectedPhotos);
        // The project items now hold the same photo objects, so clearing the selection only
        // empties that list.
        app.selectedPhotos.clear();
        app.projectState.level = cropSize;
        Intent intent = new Intent();
        intent.putExtra("MESSAGE", "YES");
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // While a save is pending, Back does nothing, so the crop callback never arrives after the
        // activity has finished.
        if (!cropping) {
            setResult(RESULT_CANCELED, new Intent());
            finish();
        }
    }

    @Override
    public void onPause() {
        // adView stays null until the posted loadBannerAd has run, so each lifecycle hook checks
        // it.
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

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
