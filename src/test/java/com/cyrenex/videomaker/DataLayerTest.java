/*
 * Tests two AndroidPlugin entry points that write to Unity and the database. videoComplete stores
 * each finished video as a creation, using the current project title, and sends Unity a message.
 * getParticles sends every stored particle in a single GenerateParticle JSON array. Before each
 * test, setUp clears the database singleton and the recorded UnityPlayer messages, and starts a
 * UnityPlayerActivity.
 */
package com.cyrenex.videomaker;

import static org.junit.Assert.assertEquals;

import androidx.test.core.app.ApplicationProvider;

import com.cyrenex.videomaker.Data.db.AppDatabase;
import com.unity3d.player.UnityPlayer;

import app.download.db.ParticleDaoImpl;
import app.model.CreationViewModel;
import model.ParticleEntity;
import model.VideoItem;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    MyApplication app;

    @Before
    public void setUp() {
        AppDatabase.instance = null;
        UnityPlayer.messages.clear();
        app = ApplicationProvider.getApplicationContext();
        // The host activity is started after messages are cleared, so messages sent during its
        // startup stay in the list the tests read.
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
    }

    @Test
    public void eachCompletedVideoIsStoredAsACreationAndUnityIsTold() {
        // The title set before completion is stored as each creation's themeName.
        app.projectState.title = "Trip";

        AndroidPlugin.videoComplete("/sdcard/DCIM/a.mp4");
        AndroidPlugin.videoComplete("/sdcard/DCIM/b.mp4");

        // Creations come back in insertion order, so index 1 is b.mp4.
        List<VideoItem> creations = new CreationViewModel(app).getCreations();
        assertEquals(2, creations.size());
        assertEquals("/sdcard/DCIM/b.mp4", creations.get(1).filePath);
        assertEquals("Trip", creations.get(1).themeName);
        String[] last = UnityPlayer.messages.get(1);
        // Expects the target object, the method and the argument joined with "/".
        assertEquals("Main Camera CAPTURE CAMERA/OnStopCapturing/ads", last[0] + "/" + last[1] + "/" + last[2]);
    }

    @Test
    public void getParticlesSendsEveryStoredParticle() throws Exception {
        ParticleDaoImpl dao = (ParticleDaoImpl) AppDatabase.getDatabase(app).getParticleDao();
        // The arguments map to PId 11, Name "SnowFx", ThumbnailPath "/p/snow.png" and BundlePath
        // "/p/snow.bundle". The "t" and "u" values are not checked.
        dao.__insertionAdapterOfParticleEntity.insert(new ParticleEntity(1, 11, "Snow", "SnowFx", "t", "/p/snow.png", "u", "/p/snow.bundle"));
        dao.__insertionAdapterOfParticleEntity.insert(new ParticleEntity(2, 12, "Hearts", "HeartsFx", "t", "/p/h.png", "u", "/p/h.bundle"));

        AndroidPlugin.getParticles();

        // A single call sends all stored particles in one message, in insertion order.
        String[] message = UnityPlayer.messages.get(0);
        assertEquals("GenerateParticle", message[1]);
        JSONArray particles = new JSONArray(message[2]);
        assertEquals(2, particles.length());
        JSONObject snow = particles.getJSONObject(0);
        assertEquals(11, snow.getInt("PId"));
        assertEquals("/p/snow.bundle", snow.getString("BundlePath"));
        assertEquals("/p/snow.png", snow.getString("ThumbnailPath"));
        assertEquals("SnowFx", snow.getString("Name"));
    }
}
