/*
 * Lets the user browse device images grouped into albums, build an ordered selection, and hand
 * that selection back to the calling screen, cropped either in a separate crop screen or in place.
 * onCreate wires up the toolbar, three recyclers and a MediaStore cursor loader, whose rows are
 * grouped by parent folder into the application's shared imageFolders list. The selection lives in
 * the application-wide selectedPhotos list. When cropping completes, it is moved into
 * projectState.items and getFinalImagePath joins the item paths for the result intent.
 * setCropSettings must run before openCropper, because openCropper reads sizeWidth, sizeHeight and
 * cropSize.
 */
package com.cyrenex.videomaker.Activity;

import listeners.PhotoSelectAdListener;
import listeners.PhotoCropSetListener;
import listeners.PhotoCropSaveListener;

import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.AlbumPickerAdapter;
import app.adapter.PhotoAdapter;
import app.adapter.SelectedPhotoAdapter;

import app.model.ThemeItem;
import app.model.ItemGroup;

import app.music.common.ReorderCallback;

import app.ads.InterstitialAdManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.cyrenex.videomaker.AndroidPlugin;
import com.cyrenex.videomaker.ExtrasOther.cropper.CropImageView;
import com.cyrenex.videomaker.MyApplication;
import com.cyrenex.videomaker.R;
import com.cyrenex.videomaker.Utils.ScreenUtils;

import app.ui.dialog.LoadingDialog;
import app.ui.dialog.ResolutionDialog;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own cursor-loader callback, so the MediaStore query result arrives in onLoadFinished
 * on this instance.
 */
public class PhotoSelectActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    public Context context;
    public AdView adView;
    public FrameLayout adContainer;
    public MyApplication app;
    public ImageView backButton;
    public TextView titleText, rightIcon;
    public AlbumPickerAdapter albumAdapter;
    public PhotoAdapter imageAdapter;
    public SelectedPhotoAdapter cropThumbAdapter;
    public RecyclerView albumsRecycler, imagesRecycler, cropRecycler;
    public CardView loaderCard;
    public RelativeLayout noDataLayout, cropCardsLayout;
    /**
     * Compared case-insensitively with "S", "P" and "L" in openCropper; any value other than S or
     * P gets the 1280x720 crop layout.
     */
    public String cropSize = "S";
    /**
     * Ratio for the main crop view, width then height; it stays 1:1 until setCropSettings replaces
     * it.
     */
    public int sizeHeight = 1, sizeWidth = 1;
    /**
     * True while the in-place crop loop runs; the toolbar back and info clicks are ignored while
     * it is set.
     */
    public boolean cropping = false;
    public RelativeLayout cropImageLayout;
    public ImageView normalCropImage;
    public ImageView blurCropImage;
    public CropImageView cropImageView, secondCropView;
    public Bitmap bitmap;
    public Bitmap normalBitmap;
    public LoadingDialog loadingDialog;
    public TextView waitText;
	/**
	 * Decides what back does: true leaves the screen, false returns to the album grid; showAlbums
	 * sets it true.
	 */
	public boolean atAlbumScreen=true;
	public TextView cropCountText;
	/**
	 * Position in selectedPhotos of the image being cropped; cropNextImage reads it but never
	 * advances it, so it must be moved on before the next call.
	 */
	public int currentCropIndex = 0;

	/**
	 * Builds an anchored adaptive banner from the container width converted to dp; e.g. a
	 * container not yet laid out on a 1080 px screen with density 2.75 requests a 392 dp banner
	 * (1080 / 2.75 = 392.7, truncated).
	 */
	public static void loadBannerAd(PhotoSelectActivity activity) {
        (activity.adView = new AdView(activity)).setAdUnitId(InterstitialAdManager.bannerAdUnitId);
        // Clearing first means a repeated call leaves only one AdView in the container.
        activity.adContainer.removeAllViews();
        activity.adContainer.addView(activity.adView);
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        float density = metrics.density;
        float containerWidth = activity.adContainer.getWidth();
        // fall back to the screen width while the container is not laid out yet
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity,
                (int) ((containerWidth == 0.0f ? metrics.widthPixels : containerWidth) / density));
        activity.adView.setAdSize(adSize);
        AdRequest request = new AdRequest.Builder().build();
        activity.adView.loadAd(request);
        activity.adView.setAdListener(new PhotoSelectAdListener(activity));
    }
    
    
    private void onBackClicked(View view) {
        if (!cropping) {
            onBackPressed();
        }
    }
    
    private void onCropInfoClicked(View view) {
        if (!cropping) {
            new ResolutionDialog(context).show();
        }
    }
    /**
     * Both handlers check cropping, so the toolbar buttons do nothing during in-place cropping.
     */
    public void setupClickListeners() {
        backButton.setOnClickListener(view -> onBackClicked(view));
        rightIcon.setOnClickListener(view -> onCropInfoClicked(view));
    }

    /**
     * Only stores the values; nothing is applied until openCropper reads them.
     */
    public void setCropSettings(int sizeWidth, int sizeHeight, String cropSize) {
		
        this.sizeHeight = sizeHeight;
        this.sizeWidth = sizeWidth;
        this.cropSize = cropSize;
    }
    
    /**
     * An auto of 0 delegates to CropPhotosActivity and finishes later through onActivityResult;
     * any other value crops the selected photos one by one inside this screen. For example,
     * cropSize "P" gives the main view sizeWidth:sizeHeight, the second view 1:1 and a 720x1280
     * crop layout.
     */
    public void openCropper(int auto) {
        if (auto == 0) {
            Intent intent = new Intent(context, CropPhotosActivity.class);
            intent.putExtra("sizeHeight", sizeHeight);
            intent.putExtra("sizeWidth", sizeWidth);
            intent.putExtra("auto", auto);
            intent.putExtra("size", cropSize);
            startActivityForResult(intent, AndroidPlugin.CROP_ACTIVITY);
        } else {
            cropImageView.setAspectRatio(sizeWidth, sizeHeight);
            cropImageView.setFixedAspectRatio(true);
            if (cropSize.equalsIgnoreCase("P") || cropSize.equalsIgnoreCase("L")) {
                secondCropView.setAspectRatio(1, 1);
            } else {
                secondCropView.setAspectRatio(9, 16);
            }
            secondCropView.setFixedAspectRatio(true);
            FrameLayout.LayoutParams layoutParams;
            // S gives 1080x1080, P gives 720x1280, and every other value, including L, gives
            // 1280x720.
            if (cropSize.equalsIgnoreCase("S")) {
                layoutParams = new FrameLayout.LayoutParams(1080, 1080);
            } else {
                if (cropSize.equalsIgnoreCase("P")) {
                    layoutParams = new FrameLayout.LayoutParams(720, 1280);
                } else {
                    layoutParams = new FrameLayout.LayoutParams(1280, 720);
                }
            }
            cropImageLayout.setLayoutParams(layoutParams);
            // Set before the first image loads, so the toolbar clicks stay blocked for the whole
            // loop.
            cropping = true;
            loaderCard.bringToFront();
            loaderCard.setVisibility(View.VISIBLE);
            waitText.setText("Loading Photos Please Wait");
            cropNextImage();
        }
    }

    /**
     * Each call loads the image at currentCropIndex into cropImageView with fresh completion
     * listeners; once the index reaches the list size, it ends the loop and returns the result.
     * With three photos and currentCropIndex 1, both texts show 2/3.
     */
    public void cropNextImage() {
        if (currentCropIndex < app.selectedPhotos.size()) {
            waitText.setText("Loading Photos.. " + (currentCropIndex + 1) + "/" + app.selectedPhotos.size());
            titleText.setText("Crop Images (" + (currentCropIndex + 1) + "/" + app.selectedPhotos.size() + ")");
            // Resetting the view and its initial crop window, then re-registering both listeners,
            // gives every image the same starting view state.
            cropImageView.reset();
            cropImageView.cropOverlay.setInitialCropWindowRect(null);
            cropImageView.setOnCropImageCompleteListener(new PhotoCropSetListener(this));
            cropImageView.setOnSetImageUriCompleteListener(new PhotoCropSaveListener(this));
            // Selected photos hold raw file-system paths in photoPath, so a file Uri is made
            // from the path.
            cropImageView.setImageUriAsync(Uri.fromFile(new File(app.selectedPhotos.get(currentCropIndex).photoPath)));
        } else {
            cropping = false;
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // Copies the selection into the project in the same order; a null entry stops here
            // with a NullPointerException before anything is cleared or a result is set.
            app.projectState.items.clear();
            for (int i = 0; i < app.selectedPhotos.size(); i++) {
                ThemeItem theme = app.selectedPhotos.get(i);
                if (theme == null) {
                    throw null;
                }
                app.projectState.items.add(theme);
            }
            // Cleared only after the copy, so the project keeps the photo objects while the shared
            // selection starts empty next time.
            app.selectedPhotos.clear();
            app.projectState.level = cropSize;
            Intent intent = new Intent();
            intent.putExtra("MESSAGE", "YES");
            // getFinalImagePath reads projectState.items, so it must run after the copy above.
            intent.putExtra("final_image_path", getFinalImagePath());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * The right icon stays in the layout when it is hidden, so the toolbar does not shift.
     */
    public void updateSelectedCount() {
		cropCountText.setText("Selected Images (" + app.selectedPhotos.size() + ")");
        // A count of zero hides the strip of selected thumbnails entirely.
        if (app.selectedPhotos.size() > 0) {
            rightIcon.setVisibility(View.VISIBLE);
            cropCardsLayout.setVisibility(View.VISIBLE);
        } else {
            cropCardsLayout.setVisibility(View.GONE);
            rightIcon.setVisibility(View.INVISIBLE);
        }
    }
    
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectphoto);
        // The application instance holds imageFolders, selectedPhotos and projectState, which
        // outlive this activity.
        app = MyApplication.getInstance();
        context = this;
        loadingDialog = new LoadingDialog(this, "Loading Images Please Wait");
        backButton = findViewById(R.id.tool_left_icon);
        titleText = findViewById(R.id.tool_title);
        rightIcon = findViewById(R.id.tool_right_icon);
        loaderCard = findViewById(R.id.dialogloader2);
        albumsRecycler = findViewById(R.id.recycler_view_albums);
        imagesRecycler = findViewById(R.id.recycler_view_images);
        cropRecycler = findViewById(R.id.recycler_view_crop_images);
		cropCountText = findViewById(R.id.crop_count);
        cropCardsLayout = findViewById(R.id.crop_cards_constraint);
        noDataLayout = findViewById(R.id.no_data);
        titleText.setText(context.getResources().getText(R.string.title_iselect));
        // Hidden until updateSelectedCount, further down, shows it or makes it invisible according
        // to the current selection size.
        rightIcon.setVisibility(View.GONE);
        cropImageView = findViewById(R.id.cropImageView);
        secondCropView = findViewById(R.id.cropImageView2);
        cropImageLayout = findViewById(R.id.crop_image_rl);
        normalCropImage = findViewById(R.id.crop_image_normal);
        blurCropImage = findViewById(R.id.crop_image_blur);
        waitText = findViewById(R.id.wait_text);
        setupClickListeners();
        titleText.setText("Album");
        albumsRecycler.setLayoutManager(new GridLayoutManager(context, 3));
        albumsRecycler.setHasFixedSize(true);
        albumAdapter = new AlbumPickerAdapter(context, app.imageFolders);
        albumsRecycler.setAdapter(albumAdapter);
        // Albums from an earlier scan appear at once; the loader started below replaces them when
        // its query finishes. In this class the no-data view is only ever hidden, never shown
        // again.
        if (albumAdapter.albums.size() > 0) {
            noDataLayout.setVisibility(View.GONE);
        }
        imagesRecycler.setLayoutManager(new GridLayoutManager(context, 4));
        imagesRecycler.setHasFixedSize(true);
        // Four equal square cells take the screen width minus 40 dp; e.g. on a 1080 px screen
        // where 40 dp is 120 px, each cell is (1080 - 120) / 4 = 240 px.
        int gridSize = (ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPx(context, 40.0f)) / 4;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(gridSize, gridSize);
        params.setMargins(0, 0, 0, ScreenUtils.dpToPx(context, 10.0f));
        imageAdapter = new PhotoAdapter(context, params);
        imagesRecycler.setAdapter(imageAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        // Horizontal, so the selected thumbnails form a single strip.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        cropRecycler.setLayoutManager(manager);
        cropRecycler.setHasFixedSize(true);
        cropThumbAdapter = new SelectedPhotoAdapter(context);
        cropRecycler.setAdapter(cropThumbAdapter);
        // Attaches drag handling from ReorderCallback, built around the thumbnail adapter, to the
        // selected-photo strip.
        ReorderCallback callback = new ReorderCallback(cropThumbAdapter);
        new ItemTouchHelper(callback).attachToRecyclerView(cropRecycler);
        showAlbums();
        updateSelectedCount();
        cropping = false;
        loaderCard.setVisibility(View.GONE);
        // Starts the image query; its rows arrive in onLoadFinished. Loader id 0 is the only one
        // this activity starts.
        getLoaderManager().initLoader(0, null, this);
        adContainer = findViewById(R.id.ad_view_container);
        // Posting defers the ad setup until after layout, so adContainer.getWidth() normally
        // returns the measured width rather than 0.
        adContainer.post(new Runnable() {
            public void run() {
        loadBannerAd(PhotoSelectActivity.this);
            }
        });
    }
    
    public void showAlbums() {
        atAlbumScreen = true;
        titleText.setText("Album");
        if (app.selectedPhotos.size() > 0) {
            cropCardsLayout.setVisibility(View.VISIBLE);
        } else {
            cropCardsLayout.setVisibility(View.GONE);
        }
        imagesRecycler.setVisibility(View.GONE);
        albumsRecycler.setVisibility(View.VISIBLE);
    }

    /**
     * Only a successful CROP_ACTIVITY result whose MESSAGE equals YES (ignoring case) is passed
     * on; the path list comes from projectState.items as it stands at that moment.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == AndroidPlugin.CROP_ACTIVITY && data.getStringExtra("MESSAGE").equalsIgnoreCase("YES")) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("MESSAGE", "YES");
            resultIntent.putExtra("final_image_path", getFinalImagePath());
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }
    public void onBackPressed() {
        // At the album level, back cancels the screen; from an image grid, it returns to the
        // albums instead.
        if (atAlbumScreen) {
            setResult(RESULT_CANCELED, new Intent());
            finish();
        } else {
            showAlbums();
        }
    }
    /**
     * adView stays null until the posted banner runnable has run, which is why all three lifecycle
     * methods check it.
     */
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }
    public void onResume() {
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    public Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {
        String[] projection = {"_id", "_data", "date_added", "media_type", "mime_type", "title"};
        Uri contentUri = MediaStore.Files.getContentUri("external");
        // media_type=1 keeps only image rows of the Files table, and date_added DESC puts the
        // newest first, so each album lists its newest image first and albums appear in order of
        // their newest image.
        return new CursorLoader(this, contentUri, projection, "media_type=1", null, "date_added DESC");
    }
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        loadImagesFromCursor(cursor);
    }
    public void onLoaderReset(Loader loader) {
    }
    /**
     * Groups images by parent folder name (the key SearchStorageAsync uses) into the shared
     * imageFolders list. A null or empty cursor leaves the previous albums untouched.
     */
    public void loadImagesFromCursor( Cursor cursor) {
        // E.g. rows /a/Cam/1.jpg, /b/Shots/2.jpg and /a/Cam/3.jpg give two groups: Cam holding
        // 1.jpg and 3.jpg, then Shots holding 2.jpg.
        if (cursor != null && cursor.getCount() > 0) {
            MyApplication instance = MyApplication.getInstance();
            // Clearing before the rebuild keeps a repeated load from duplicating entries.
            instance.imageFolders.clear();
            int columnIndex = cursor.getColumnIndexOrThrow("_data");
            int folderIndex = 0;
            int folderExists = 0;
            // A retained loader hands the same cursor again after a rotation, already at its end.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                try {
                    String imagePath = cursor.getString(columnIndex);
                    String filePath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                    File parentDir = new File(filePath).getParentFile();
                    int i = 0;
                    // look for an existing album with the same parent folder
                    while (true) {
                        if (i < MyApplication.getInstance().imageFolders.size()) {
                            assert parentDir != null;
                            if (MyApplication.getInstance().imageFolders.get(i).groupName.equals(parentDir.getName())) {
                                folderIndex = i;
                                folderExists = 1;
                                break;
                            }
                            i++;
                            folderExists = 0;
                        } else {
                            break;
                        }
                    }
                    if (folderExists != 0) {
						ArrayList<String> images = MyApplication.getInstance().imageFolders.get(folderIndex).values;
                        // The group's list is replaced by a grown copy rather than appended to in
                        // place.
                        ArrayList<String> newImages = new ArrayList<>(images);
                        newImages.add(imagePath);
                        MyApplication.getInstance().imageFolders.get(folderIndex).values = newImages;
                    } else {
                        ArrayList<String> newImages = new ArrayList<>();
                        newImages.add(imagePath);
                        ItemGroup folderInfo = new ItemGroup();
						
						if (parentDir!=null) {
							folderInfo.groupName = parentDir.getName();
						}
						
                        folderInfo.values = newImages;
                        MyApplication.getInstance().imageFolders.add(folderInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The adapter now points at the shared list itself, so later changes to imageFolders
            // show after the next notify.
            albumAdapter.albums = MyApplication.getInstance().imageFolders;
            albumAdapter.notifyDataSetChanged();
            if (albumAdapter.albums.size() > 0) {
                noDataLayout.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Joins each item's themePath with ? and drops the trailing one; e.g. items a.jpg and b.jpg
     * give a.jpg?b.jpg. With no items, the substring end becomes -1 and the call throws, so
     * projectState.items must be filled first.
     */
    public String getFinalImagePath() {
        List<ThemeItem> themeItems = MyApplication.getInstance().projectState.items;
        String result = "";
        for (int i = 0; i < themeItems.size(); i++) {
            result = result.concat(themeItems.get(i).themePath).concat("?");
        }
        return result.substring(0, result.length() - 1);
    }

	@Override
	public void attachBaseContext(Context newBase) {
		// Wraps the base context with ViewPump so that view inflation passes through its
		// interceptors.
		super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
	}
	
}
