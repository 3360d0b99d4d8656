/*
 * Tests ParticleListActivity against a MockWebServer whose dispatcher answers by path: the list
 * JSON for /collageparticle.php, "BUNDLE" for the bundle file and "THUMB" for any other path, each
 * with the current status. list and status are volatile because the server thread reads them while
 * a test changes them, and paths records every request. The main flow is: the list loads into
 * particleAdapter, a click downloads the bundle and then the thumbnail into the database, back
 * returns a result, and UnityPlayerActivity passes that to Unity as a GenerateParticle message.
 * Failed loads show InternetErrorDialog, whose retry reloads.
 */
package com.cyrenex.videomaker.Activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.cyrenex.videomaker.AndroidPlugin;
import com.cyrenex.videomaker.Data.db.AppDatabase;
import com.cyrenex.videomaker.R;
import com.cyrenex.videomaker.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import api.ParticleApi;
import app.adapter.ParticleAdapter;
import app.download.db.ParticleDaoImpl;
import app.download.manager.DownloadManager;
import app.ui.dialog.InternetErrorDialog;
import model.ParticleEntity;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class ParticleStoreTest {
    /**
     * One particle: id 5, p_id 12, thumbnail "hearts.jpg" and bundle "hearts.bundle". The tests
     * expect these to be fetched under /files/ on the base URL.
     */
    private static final String LIST = "{\"data\":[{\"particle_effect_new_id\":5,\"p_id\":12,\"theme_name\":\"Love\","
            + "\"prefab_name\":\"Hearts\",\"thumb_url\":\"hearts.jpg\",\"particle\":\"hearts.bundle\"}]}";
    private final MockWebServer server = new MockWebServer();
    /**
     * CopyOnWriteArrayList, because server threads append while the test thread reads.
     */
    private final List<String> paths = new CopyOnWriteArrayList<>();
    private volatile String list = LIST;
    private volatile int status = 200;
    /**
     * Captured when the instance is built, so tearDown can put back the URL the tests replace.
     */
    private final String baseUrl = ParticleApi.baseUrl;
    private ParticleListActivity activity;

    @Before
    public void setUp() throws Exception {
        AppDatabase.instance = null;
        DownloadManager.instance = null;
        // Unity messages are recorded in a static list, so it is cleared to keep earlier tests'
        // messages out.
        UnityPlayer.messages.clear();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                paths.add(request.getPath());
                // Any path other than the list and the bundle, including /files/hearts.jpg, gets
                // "THUMB".
                String body = request.getPath().equals("/collageparticle.php") ? list
                        : request.getPath().equals("/files/hearts.bundle") ? "BUNDLE" : "THUMB";
                return new MockResponse().setResponseCode(status).setBody(body);
            }
        });
        server.start();
        ParticleApi.baseUrl = server.url("/").toString();
        // Clearing the instance makes the next API use build a client for the mock server's URL.
        ParticleApi.instance = null;
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        ParticleApi.baseUrl = baseUrl;
        ParticleApi.instance = null;
    }

    private void waitFor(BooleanSupplier done) throws InterruptedException {
        waitFor(done, 500);
    }

    /**
     * Sleeps 10 ms and idles the main looper for up to rounds rounds. It returns quietly on
     * timeout.
     */
    private void waitFor(BooleanSupplier done, int rounds) throws InterruptedException {
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
    }

    /**
     * particleAdapter is set only after the list has loaded, so the method waits for it, then
     * binds a holder to position 0, the one particle.
     */
    private ParticleAdapter.ParticleViewHolder openFirst() throws Exception {
        activity = Robolectric.buildActivity(ParticleListActivity.class).setup().get();
        waitFor(() -> activity.particleAdapter != null);
        ParticleAdapter adapter = activity.particleAdapter;
        ParticleAdapter.ParticleViewHolder holder =
                (ParticleAdapter.ParticleViewHolder) adapter.createViewHolder(new FrameLayout(activity), 0);
        adapter.bindViewHolder(holder, 0);
        return holder;
    }

    @Test
    public void downloadStoresBundleAndThumbnailAndUnityGetsThem() throws Exception {
        ParticleAdapter.ParticleViewHolder holder = openFirst();
        holder.itemView.performClick();
        // The download is done once the database holds the particle with id 5.
        waitFor(() -> activity.particleAdapter.viewModel.getParticle(5) != null);

        // the bundle first, then the thumbnail
        assertTrue(paths.toString(), paths.lastIndexOf("/files/hearts.jpg") > paths.indexOf("/files/hearts.bundle"));
        ParticleEntity stored = activity.particleAdapter.viewModel.getParticle(5);
        assertEquals(12, stored.pId);
        assertEquals("BUNDLE", new String(Files.readAllBytes(new File(stored.particlePath).toPath())));
        assertEquals("THUMB", new String(Files.readAllBytes(new File(stored.thumbPath).toPath())));
        assertEquals(View.GONE, holder.progressBar.getVisibility());

        // Back after the download must set RESULT_OK. That result is then fed to a
        // UnityPlayerActivity that launched the store through AndroidPlugin.
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        UnityPlayerActivity host = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        AndroidPlugin.CallParticleStore(host);
        Intent started = shadowOf(host).getNextStartedActivity();
        shadowOf(host).receiveResult(started, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        String[] last = UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
        assertEquals("GenerateParticle", last[1]);
        // The message's JSON writes each "/" as "\/", so the stored path is escaped the same way
        // before searching for it.
        assertTrue(last[2], last[2].contains(stored.particlePath.replace("/", "\\/")));
    }

    @Test
    public void storedParticleIsNotDownloadedAgain() throws Exception {
        // Inserts a row with the same id 5 through the generated insertion adapter, so the
        // activity finds the particle already stored.
        ParticleDaoImpl dao = (ParticleDaoImpl) AppDatabase.getDatabase(RuntimeEnvironment.getApplication()).getParticleDao();
        dao.__insertionAdapterOfParticleEntity.insert(new ParticleEntity(5, 12, "Love", "Hearts", "hearts.jpg", "/t.jpg", "hearts.bundle", "/p"));
        ParticleAdapter.ParticleViewHolder holder = openFirst();
        assertEquals(View.GONE, holder.downloadButton.getVisibility());

        holder.itemView.performClick();
        // A condition that never holds turns this into a fixed wait of about 500 ms, long enough
        // for a wrongly started download to reach the server.
        waitFor(() -> false, 50);
        assertFalse(paths.contains("/files/hearts.bundle"));
        assertEquals(View.GONE, holder.progressBar.getVisibility());
    }

    @Test
    public void failedListShowsErrorDialogAndRetryLoads() throws Exception {
        // "<html>" is not JSON, so the first load fails even with status 200.
        list = "<html>";
        activity = Robolectric.buildActivity(ParticleListActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof InternetErrorDialog);
        InternetErrorDialog dialog = (InternetErrorDialog) ShadowDialog.getLatestDialog();

        // a server error is a failure too
        list = LIST;
        status = 500;
        dialog.findViewById(R.id.btn_retry).performClick();
        // Waits for a second dialog object, since the first one stays latest until the retry fails
        // again.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof InternetErrorDialog && ShadowDialog.getLatestDialog() != dialog);
        assertTrue(ShadowDialog.getLatestDialog() instanceof InternetErrorDialog);
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        // Neither failure creates an adapter.
        assertEquals(null, activity.particleAdapter);

        // With status 200 and a valid list, retry must build the adapter with its single item.
        status = 200;
        ((InternetErrorDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_retry).performClick();
        waitFor(() -> activity.particleAdapter != null);
        assertEquals(1, activity.particleAdapter.getItemCount());
    }
}
