package repository;

import android.app.Application;

import app.download.db.AppDao2;

import com.cyrenex.videomaker.Data.db.AppDatabase;

/**
 * Holds the AppDao2 taken from AppDatabase.getDatabase for this application.
 */
public class SoundStore {
    public final AppDao2 soundDao;

    public SoundStore(Application application) {
        AppDatabase db = AppDatabase.getDatabase(application);
        soundDao = db.getSoundDao();
    }
}
