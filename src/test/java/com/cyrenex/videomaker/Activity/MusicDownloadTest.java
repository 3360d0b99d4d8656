/*
 * Tests the download path of the remote sound list against a local MockWebServer. setUp gives
 * MusicListActivity an empty remote category list and an empty fake media store. It then binds one
 * SoundListAdapter row whose URL points at the server. The download finishes off the main thread,
 * so each test polls with waitFor before asserting. One test serves a real mp3 and expects the
 * same bytes on disk and returned by "use". The other serves a 404 and expects a toast and no
 * stored path.
 */
package com.cyrenex.videomaker.Activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.FrameLayout;

import com.cyrenex.videomaker.MyApplication;
import com.cyrenex.videomaker.Data.db.AppDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import app.adapter.SoundListAdapter;
import app.download.manager.DownloadManager;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;
import response.SoundListResponse;
import response.RemoteSound;

@RunWith(RobolectricTestRunner.class)
public class MusicDownloadTest {
    /**
     * One server per test instance, started in setUp and shut down in tearDown.
     */
    private final MockWebServer server = new MockWebServer();
    private SoundListAdapter adapter;
    private SoundListAdapter.SoundViewHolder holder;
    private RemoteSound sound;

    @Before
    public void setUp() throws Exception {
        AppDatabase.instance = null;
        DownloadManager.instance = null;
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // A non-null, empty sound list gives the activity no remote categories.
        // MusicListActivityTest sets it to null instead when it wants the activity to ask the
        // server.
        app.soundList = new SoundListResponse();
        app.soundList.categories = new ArrayList<>();
        // An empty file array makes the fake store answer the scan with a cursor of no rows. It is
        // registered under the authority "media" before the activity starts.
        MusicListActivityTest.FakeMediaStore.files = new File[0];
        Robolectric.setupContentProvider(MusicListActivityTest.FakeMediaStore.class, "media");
        server.start();
        sound = new RemoteSound();
        sound.soundId = 7;
        sound.soundName = "Tune";
        // The sound's URL lives on the mock server, so clicking the row downloads from it.
        sound.soundFullUrl = server.url("/files/tune.mp3").toString();
        MusicListActivity activity = Robolectric.buildActivity(MusicListActivity.class).setup().get();
        adapter = new SoundListAdapter(activity);
        adapter.sounds.add(sound);
        // The holder gets a throwaway FrameLayout as parent and is bound to position 0, the only
        // sound in the list.
        holder = (SoundListAdapter.SoundViewHolder) adapter.createViewHolder(new FrameLayout(activity), 0);
        adapter.bindViewHolder(holder, 0);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Polls up to 500 times with 10 ms sleeps, about 5 s in all, idling the main looper each round
     * so callbacks posted by download threads can run. On timeout it returns quietly and leaves
     * the next assertion to fail.
     */
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
    }

    @Test
    public void downloadKeepsTheServedBytesAndUseReturnsThem() throws Exception {
        byte[] bytes;
        // The body is the bundled asset's bytes, so the byte comparison below proves the stored
        // file matches what the server sent.
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("mp3/music.mp3")) {
            bytes = in.readAllBytes();
        }
        server.enqueue(new MockResponse().setBody(new Buffer().write(bytes)));
        holder.itemView.performClick();
        waitFor(() -> adapter.viewModel.getSoundPath(sound.soundFullUrl) != null);

        String path = adapter.viewModel.getSoundPath(sound.soundFullUrl);
        assertArrayEquals(bytes, Files.readAllBytes(new File(path).toPath()));
        // Progress text ends at "100" once the download completes.
        assertEquals("100", holder.progressText.getText().toString());
        holder.useText.performClick();
        // adapter.context is the MusicListActivity built in setUp. "use" sets that activity's
        // result with the stored path as final_sound_path.
        MusicListActivity activity = (MusicListActivity) adapter.context;
        assertEquals(path, shadowOf(activity).getResultIntent().getStringExtra("final_sound_path"));
    }

    @Test
    public void failedDownloadIsReportedAndNotStored() throws Exception {
        // A 404 must count as a failure: a "Sound Download Failed" toast, and no path stored for
        // the URL.
        server.enqueue(new MockResponse().setResponseCode(404));
        holder.itemView.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Sound Download Failed", ShadowToast.getTextOfLatestToast());
        assertNull(adapter.viewModel.getSoundPath(sound.soundFullUrl));
    }
}
