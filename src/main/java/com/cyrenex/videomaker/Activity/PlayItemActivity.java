/*
 * Plays a saved video whose path arrives in the "filepath" intent extra and offers buttons to
 * share that file. Before playing, onCreate queries the creation table for rows with the same
 * path; if the first row points to a file that no longer exists, it deletes that row and closes
 * instead of playing. The share handlers wrap the file in a FileProvider content URI and send it
 * with ACTION_SEND. Back and home both finish with RESULT_OK and a "MESSAGE" extra, "YES" for back
 * and "NO" for home. The paused flag links onPause and onResume so playback restarts only if it
 * was paused there.
 */
package com.cyrenex.videomaker.Activity;

import listeners.PlayItemAdListener;
import listeners.PlayItemNativeAdListener;
import listeners.PlayItemPauseListener;
import listeners.PlayItemStartListener;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.model.CreationViewModel;

import app.ads.FileUtils;
import app.ads.InterstitialAdManager;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.cyrenex.videomaker.MyApplication;
import com.cyrenex.videomaker.R;

import app.download.db.CreationDaoImpl;

import model.VideoItem;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

public class PlayItemActivity extends AppCompatActivity {

    /**
     * Set only from the "filepath" extra and stays null without it; the database lookup, the
     * VideoView and every share handler read it.
     */
    public String filePath;
    /**
     * Builds the FileProvider authority "<packageName>.fileprovider" and the store link added to
     * every share text.
     */
    public String packageName = "com.cyrenex.videomaker";
    public VideoView videoView;
    public ImageView toolLeftIcon;
    public TextView toolTitle;
    public TextView toolRightIcon;
    public ImageView toolHomeIcon;
    public Context context;
    public ColorDrawable backgroundColor;
    public LinearLayout shareWhatsappView;
    public LinearLayout shareInstagramView;
    public LinearLayout shareFacebookView;
    public LinearLayout shareMoreView;
    public ImageView playButton, pauseButton;
    /**
     * Becomes true only when onPause really paused the video, so onResume restarts playback only
     * in that case.
     */
    public boolean paused = false;

    public CreationViewModel viewModel;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playitem);
        this.context = this;
        // When hasExtra is true the extras bundle exists, so requireNonNull cannot fail here.
        if(getIntent() != null) {
            if(getIntent().hasExtra("filepath"))
                this.filePath = Objects.requireNonNull(getIntent().getExtras()).getString("filepath");
        }

        // Must be created before the lookup below, because the DAO is reached through
        // viewModel.store.
        viewModel = new ViewModelProvider(this).get(CreationViewModel.class);

        this.videoView = (VideoView)findViewById(R.id.videoView);
        this.toolLeftIcon = (ImageView) findViewById(R.id.tool_left_icon);
        this.toolTitle = (TextView) findViewById(R.id.tool_title);
        this.toolRightIcon = (TextView) findViewById(R.id.tool_right_icon);
        this.toolHomeIcon = (ImageView) findViewById(R.id.tool_home);
        this.playButton = (ImageView) findViewById(R.id.play);
        // The play and pause listeners receive this activity so they can act on its views and
        // fields.
        this.playButton.setOnClickListener(new PlayItemStartListener(this));
        this.pauseButton = (ImageView) findViewById(R.id.pause);
        this.pauseButton.setOnClickListener(new PlayItemPauseListener(this));


        this.toolTitle.setText(context.getResources().getString(R.string.title_video));
        this.toolRightIcon.setVisibility(View.GONE);
        this.toolHomeIcon.setVisibility(View.VISIBLE);
        this.shareWhatsappView = (LinearLayout) findViewById(R.id.sharewp);
        this.shareInstagramView = (LinearLayout) findViewById(R.id.shareinsta);
        this.shareFacebookView = (LinearLayout) findViewById(R.id.sharefb);
        this.shareMoreView = findViewById(R.id.sharemore);

        // Must run after all findViewById calls above, because it sets listeners on those views.
        setClickListeners();

        // look up the creation records stored for this file
        CreationDaoImpl creationDao = (CreationDaoImpl) viewModel.store.creationDao;
        // One bind slot; the query runs right away on the calling thread through Room's internal
        // helpers rather than a generated DAO method.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM creation_table where file_path = ?", 1);
        // With a null path the SQL test "file_path = NULL" matches no row, so the list stays empty
        // and the stale-file check is skipped.
        if (this.filePath == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, this.filePath);
        }
        // Throws if this runs inside a suspending Room transaction, where this blocking query is
        // not allowed.
        creationDao.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(creationDao.__db, query, false, null);
        ArrayList<VideoItem> videoItems;
        try {
            // Each lookup throws IllegalArgumentException if the table lacks that column.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int themeIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "theme_id");
            int themeNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "theme_name");
            int filePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_path");
            videoItems = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                int themeId = cursor.getInt(themeIdIndex);
                String themeName = cursor.getString(themeNameIndex);
                String itemFilePath = cursor.getString(filePathIndex);
                VideoItem videoItem = new VideoItem(themeId, themeName, itemFilePath);
                // The constructor takes only theme id, theme name and path, so the row id is set
                // afterwards.
                videoItem.id = cursor.getInt(idIndex);
                videoItems.add(videoItem);
            }
        } finally {
            // Runs even if a column lookup throws, so the cursor is closed and the query goes back
            // to Room's pool.
            cursor.close();
            query.release();
        }

        // Only the first row is read; a file with no row is played as it is.
        if(!videoItems.isEmpty() && !new File(videoItems.get(0).filePath).exists()){
            // Removes the stale row; onBackPressed sets the "YES" result and finishes, and the
            // return keeps the missing file from being played or an ad being loaded.
            viewModel.deleteCreation(videoItems.get(0));
            onBackPressed();
            return;
        }


        videoView.setVideoPath(filePath);
        videoView.start();

        // The native ad is requested after playback starts; its content and load events go to the
        // two listener classes, which get this activity.
        AdLoader adLoader = new AdLoader.Builder(this, InterstitialAdManager.nativeAdUnitId)
                .forNativeAd(new PlayItemNativeAdListener(this))
                .withAdListener(new PlayItemAdListener(this)).build();

        AdRequest adRequest = new AdRequest.Builder().build();
        adLoader.loadAd(adRequest);


    }

    private void onBackClick(View view){
        onBackPressed();
    }

    /**
     * Same as back but with "NO", so the caller can tell which of the two buttons closed this
     * screen.
     */
    private void onHomeClick(View view){
        Intent returnIntent = new Intent();
        returnIntent.putExtra("MESSAGE","NO");
        setResult(Activity.RESULT_OK,returnIntent);
        finish();
    }

    public void setClickListeners(){
        toolLeftIcon.setOnClickListener(view -> onBackClick(view));
        toolHomeIcon.setOnClickListener(view -> onHomeClick(view));
        shareWhatsappView.setOnClickListener(view -> shareToWhatsapp(view));
        shareInstagramView.setOnClickListener(view -> shareToInstagram(view));
        shareFacebookView.setOnClickListener(view -> shareToFacebook(view));
        shareMoreView.setOnClickListener(view -> shareMore(view));
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so view inflation in this activity goes through its
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * getUriForFile turns the path into a content URI under this app's provider authority; the
     * read-grant flag lets the receiving app open it, and setPackage sends the intent to one app
     * only. If that app is missing, startActivity throws ActivityNotFoundException and a message
     * is shown.
     */
    private void shareToWhatsapp(View view) {

        Uri fileUri = FileProvider.getUriForFile(
                context,
                packageName +".fileprovider",
                new File(filePath));

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/");
        intent.setPackage("com.whatsapp");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_STREAM, fileUri);
        try {
            String shareBody = "https://play.google.com/store/apps/details?id=" + packageName;
            intent.putExtra(Intent.EXTRA_TEXT, "#Pop Video Maker " +
                    "\n\n Install Now : " + shareBody);

            startActivity(intent);
        }
        catch (ActivityNotFoundException anf) {
            FileUtils.showMessage(context, "Whatsapp have not been installed.");
        }
    }

    /**
     * Same steps as shareToWhatsapp, with a different target package and message.
     */
    private void shareToInstagram(View view) {

        Uri fileUri = FileProvider.getUriForFile(
                context,
                packageName +".fileprovider",
                new File(filePath));

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/");
        intent.setPackage("com.instagram.android");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_STREAM, fileUri);
        try {
            String shareBody = "https://play.google.com/store/apps/details?id=" + packageName;
            intent.putExtra(Intent.EXTRA_TEXT, "#Pop Video Maker " +
                    "\n\n Install Now : " + shareBody);
            startActivity(intent);
        }
        catch (ActivityNotFoundException anf) {
            FileUtils.showMessage(context, "Instagram have not been installed.");
        }
    }

    /**
     * Same steps as shareToWhatsapp, with a different target package and message.
     */
    private void shareToFacebook(View view) {

        Uri fileUri = FileProvider.getUriForFile(
                context, packageName+".fileprovider",
                new File(filePath));

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/");
        intent.setPackage("com.facebook.katana");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_STREAM, fileUri);
        try {
            String shareBody = "https://play.google.com/store/apps/details?id=" + packageName;
            intent.putExtra(Intent.EXTRA_TEXT, "#Pop Video Maker " +
                    "\n\n Install Now : " + shareBody);
            startActivity(intent);
        }
        catch (ActivityNotFoundException anf) {
            FileUtils.showMessage(context, "Facebook have not been installed.");
        }
    }

    /**
     * Sets no target package, so the user picks the receiving app from a system chooser; there is
     * no catch here as in the other handlers.
     */
    private void shareMore(View view){

        Uri fileUri = FileProvider.getUriForFile(
                context,
                packageName + ".fileprovider",
                new File(filePath));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/");
        //set subject of intent
        intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
        String shareBody = "https://play.google.com/store/apps/details?id=" + packageName;
        //set body of intent
        intent.putExtra(Intent.EXTRA_TEXT,
                "#Pop Video Maker " + "\n\n Install Now : " + shareBody);
        //add video to intent

        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_STREAM, fileUri);
        startActivity(Intent.createChooser(intent, "Share Video"));
    }

    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("MESSAGE","YES");
        setResult(Activity.RESULT_OK,returnIntent);
        finish();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The null check covers onPause running before onCreate has found the VideoView.
        if(!paused && videoView != null){
            videoView.pause();
            paused = true;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Restarts only what onPause paused; a video paused in any other way leaves paused false
        // and is not restarted here.
        if(paused && videoView != null){
            videoView.start();
            paused = false;
        }
        super.onResume();
    }
}
