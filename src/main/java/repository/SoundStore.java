package repository;

import android.app.Application;

import app.download.db.SoundDao;

import com.cyrenex.videomaker.Data.db.AppDatabase;

/**
 * Holds the SoundDao taken from AppDatabase.getDatabase for this application.
 */
public class SoundStore {
    public final SoundDao soundDao;

    public SoundStore(Application application) {
        AppDatabase db = AppDatabase.getDatabase(application);
        soundDao = db.getSoundDao();
    }
}
