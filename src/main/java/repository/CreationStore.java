/*
 * Looks up the app's AppDatabase through getDatabase and keeps its CreationDao in a public final
 * field.
 */
package repository;

import android.app.Application;

import app.download.db.CreationDao;

import com.cyrenex.videomaker.Data.db.AppDatabase;

public class CreationStore {
    public final CreationDao creationDao;

    public CreationStore(Application application) {
        AppDatabase db = AppDatabase.getDatabase(application);
        creationDao = db.getCreationDao();
    }
}
