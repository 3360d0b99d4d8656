/*
 * Robolectric tests of the creations list screen and the player screen. Each test writes small
 * video files, records them through the creation DAO, and then checks listing, deleting, playing
 * and sharing, as well as what happens when a file has lost its record or a record has lost its
 * file.
 */
package com.cyrenex.videomaker.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;

import com.cyrenex.videomaker.Data.db.AppDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;

import app.adapter.AlbumAdapter;
import app.download.db.CreationDaoImpl;
import app.ui.dialog.DeleteItemDialog;
import model.VideoItem;

@RunWith(RobolectricTestRunner.class)
public class CreationsTest {
    private Application app;
    private CreationDaoImpl dao;

    @Before
    public void setUp() {
        // Clears the static singleton before getDatabase is asked for the DAO with this test's
        // application.
        AppDatabase.instance = null;
        app = RuntimeEnvironment.getApplication();
        // The cast gives direct insert access, so the fixtures can add records without going
        // through the screens.
        dao = (CreationDaoImpl) AppDatabase.getDatabase(app).getCreationDao();
    }

    private String video(String name) throws Exception {
        // where getDcimPath points on a device, inside the provider's external-path
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/VideoMaker");
        dir.mkdirs();
        File file = new File(dir, name);
        // A single byte is enough to make the file exist, which is what the delete and
        // missing-file checks look at.
        Files.write(file.toPath(), new byte[]{1});
        // Each record gets id 0 and title "Theme", and its path is the file just written.
        dao.insert(new VideoItem(0, "Theme", file.getPath()));
        return file.getPath();
    }

    private PlayItemActivity play(String path) {
        Intent intent = new Intent(app, PlayItemActivity.class).putExtra("filepath", path);
        // setup runs the activity through its start-up lifecycle with the path in the "filepath"
        // extra.
        return Robolectric.buildActivity(PlayItemActivity.class, intent).setup().get();
    }

    @Test
    public void listShowsCreationsDeleteRemovesOneAndTapPlaysIt() throws Exception {
        String first = video("a.mp4");
        String second = video("b.mp4");
        MyItemActivity activity = Robolectric.buildActivity(MyItemActivity.class).setup().get();
        AlbumAdapter adapter = activity.albumAdapter;
        assertEquals(2, adapter.getItemCount());
        // A bare FrameLayout is enough as the parent, with view type 0.
        AlbumAdapter.AlbumViewHolder holder = (AlbumAdapter.AlbumViewHolder) adapter.createViewHolder(new FrameLayout(activity), 0);
        adapter.bindViewHolder(holder, 0);

        holder.removeButton.performClick();
        DeleteItemDialog dialog = (DeleteItemDialog) ShadowDialog.getLatestDialog();
        assertEquals("a.mp4", dialog.titleText.getText().toString());
        dialog.deleteButton.performClick();
        assertFalse(new File(first).exists());
        assertEquals(1, adapter.getItemCount());
        assertEquals(1, adapter.viewModel.getCreations().size());

        // The holder still shows the deleted item until it is bound again.
        adapter.bindViewHolder(holder, 0);
        holder.playButton.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayItemActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(second, started.getStringExtra("filepath"));
    }

    @Test
    public void playerPausesPlaysAndSharesTheContentUri() throws Exception {
        PlayItemActivity player = play(video("c.mp4"));
        assertFalse(player.isFinishing());
        player.pauseButton.performClick();
        assertTrue(player.paused);
        assertEquals(ShadowVideoView.PAUSE, shadowOf(player.videoView).getCurrentVideoState());
        assertEquals(View.VISIBLE, player.playButton.getVisibility());
        player.playButton.performClick();
        assertFalse(player.paused);
        assertEquals(ShadowVideoView.START, shadowOf(player.videoView).getCurrentVideoState());

        player.shareWhatsappView.performClick();
        Intent share = shadowOf(player).getNextStartedActivity();
        assertEquals("com.whatsapp", share.getPackage());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.cyrenex.videomaker.fileprovider", uri.getAuthority());

        // From here the shadow application resolves intents only to installed activities, so the
        // next share target is absent and a toast is shown instead.
        shadowOf(app).checkActivities(true);
        player.shareFacebookView.performClick();
        assertEquals("Facebook have not been installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playerDropsACreationWhoseFileIsGone() throws Exception {
        String path = video("d.mp4");
        new File(path).delete();
        PlayItemActivity player = play(path);
        assertTrue(player.isFinishing());
        assertEquals("YES", shadowOf(player).getResultIntent().getStringExtra("MESSAGE"));
        assertEquals(0, player.viewModel.getCreations().size());
    }

    @Test
    public void playerPlaysAFileThatHasNoRecord() throws Exception {
        File file = new File(app.getCacheDir(), "e.mp4");
        Files.write(file.toPath(), new byte[]{1});
        PlayItemActivity player = play(file.getPath());
        assertFalse(player.isFinishing());
        assertEquals(ShadowVideoView.START, shadowOf(player.videoView).getCurrentVideoState());
    }
}
