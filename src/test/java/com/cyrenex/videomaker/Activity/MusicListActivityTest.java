/*
 * Tests MusicListActivity's scan of local sounds and its cut of a chosen range. setUp copies one
 * asset mp3 twice into a "Songs" folder in the cache dir and points FakeMediaStore at those files.
 * Each test registers the provider under "media" before starting the activity, so the scan reads
 * its rows. The scan result lands in storageCategories. "use" cuts the range set on rangeSeekBar
 * and returns the new file's path. A null cursor or a 500 from the sound list server shows
 * InternetErrorDialog, and a file that is no mp3 leaves the result unset.
 */
package com.cyrenex.videomaker.Activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.FrameLayout;

import com.cyrenex.videomaker.MyApplication;
import com.cyrenex.videomaker.Data.db.AppDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import api.ParticleApi;
import app.adapter.StorageSoundAdapter;
import app.ui.dialog.InternetErrorDialog;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import response.SoundListResponse;
import wseemann.media.FFmpegMediaMetadataRetriever;

@RunWith(RobolectricTestRunner.class)
public class MusicListActivityTest {
    private MyApplication app;
    private File songs;

    /** Answers the sound scan with one row per file in files, or no cursor when files is null. */
    public static class FakeMediaStore extends ContentProvider {
        /**
         * Static and shared with MusicDownloadTest, which sets it to an empty array. Every test
         * here sets it before registering the provider.
         */
        static File[] files = new File[0];

        @Override public boolean onCreate() { return true; }
        /**
         * The cursor takes the caller's projection, but each row carries six values in a fixed
         * order: index as id, name twice, path, length, 0. MatrixCursor.addRow throws
         * IllegalArgumentException if the projection does not have exactly six columns.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (files == null) {
                return null;
            }
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < files.length; i++) {
                cursor.addRow(new Object[]{i, files[i].getName(), files[i].getName(), files[i].getPath(), files[i].length(), 0});
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        AppDatabase.instance = null;
        app = (MyApplication) RuntimeEnvironment.getApplication();
        app.soundList = new SoundListResponse();
        app.soundList.categories = new ArrayList<>();
        // The folder name "Songs" is what the scan must report as the category name.
        songs = new File(app.getCacheDir(), "Songs");
        songs.mkdirs();
        for (String name : new String[]{"one.mp3", "two.mp3"}) {
            // The asset stream is reopened for each copy because a stream can be read only once.
            // REPLACE_EXISTING lets the copy overwrite files left in the cache.
            try (InputStream in = app.getAssets().open("mp3/music.mp3")) {
                Files.copy(in, new File(songs, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        FakeMediaStore.files = songs.listFiles();
    }

    private MusicListActivity start() {
        MusicListActivity activity = Robolectric.buildActivity(MusicListActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    @Test
    public void scanFindsTheFolderAndUseCutsTheChosenSeconds() throws Exception {
        // The provider must be registered before start(), because the scan runs during activity
        // setup.
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        MusicListActivity activity = start();
        assertEquals(1, activity.storageCategories.size());
        assertEquals("Songs", activity.storageCategories.get(0).catalogName);
        assertEquals(2, activity.storageCategories.get(0).entries.size());

        // "use" on the loaded sound cuts 1 s .. 4 s of it
        StorageSoundAdapter adapter = new StorageSoundAdapter(activity);
        adapter.sounds = activity.storageCategories.get(0).entries;
        StorageSoundAdapter.StorageViewHolder holder =
                (StorageSoundAdapter.StorageViewHolder) adapter.createViewHolder(new FrameLayout(activity), 0);
        adapter.bindViewHolder(holder, 0); // the first sound is the one loaded
        // Range 1..4 s, so the cut sound should last 3000 ms; the check below allows 100 ms either
        // way.
        activity.rangeSeekBar.setProgress(1, 4);
        holder.useText.performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra("final_sound_path");
        assertEquals("YES", shadowOf(activity).getResultIntent().getStringExtra("MESSAGE"));
        assertEquals(path, app.projectState.path);
        FFmpegMediaMetadataRetriever retriever = new FFmpegMediaMetadataRetriever();
        retriever.setDataSource(path);
        assertEquals(3000, Long.parseLong(retriever.extractMetadata("duration")), 100);
    }

    @Test
    public void cutOfAFileThatIsNoMp3ReturnsNothing() throws Exception {
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        MusicListActivity activity = start();
        // The file has an .mp3 name but text content. Its path goes straight into projectState, so
        // cutAndSaveSound works on it without a scan entry.
        File text = new File(songs, "notes.mp3");
        Files.write(text.toPath(), "not a sound".getBytes());
        app.projectState.path = text.getPath();
        activity.cutAndSaveSound();
        assertFalse(activity.isFinishing());
        // RESULT_CANCELED is an activity's result before any setResult call, so this shows the
        // failed cut set no result.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void failedScanOffersRetry() {
        // the media store gives no cursor: the scan fails and its error reaches the observer
        FakeMediaStore.files = null;
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        MusicListActivity activity = start();
        assertTrue(ShadowDialog.getLatestDialog() instanceof InternetErrorDialog);
        assertTrue(activity.storageCategories.isEmpty());
    }

    @Test
    public void serverErrorOnTheSoundListOffersRetry() throws Exception {
        // The server answers its one queued request with 500. baseUrl is saved and restored in
        // finally, and the API instance is cleared on both sides so the client is rebuilt for the
        // current URL.
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setResponseCode(500));
        server.start();
        String baseUrl = ParticleApi.baseUrl;
        ParticleApi.baseUrl = server.url("/").toString();
        ParticleApi.instance = null;
        // A null sound list makes the activity fetch it from the server rather than use a cached
        // one.
        app.soundList = null;
        try {
            Robolectric.setupContentProvider(FakeMediaStore.class, "media");
            Robolectric.buildActivity(MusicListActivity.class).setup();
            // Polls up to 300 × 10 ms, about 3 s, running main-looper work until the error dialog
            // appears.
            for (int i = 0; i < 300 && !(ShadowDialog.getLatestDialog() instanceof InternetErrorDialog); i++) {
                Thread.sleep(10);
                shadowOf(getMainLooper()).idle();
            }
            assertTrue(ShadowDialog.getLatestDialog() instanceof InternetErrorDialog);
        } finally {
            server.shutdown();
            ParticleApi.baseUrl = baseUrl;
            ParticleApi.instance = null;
        }
    }
}
