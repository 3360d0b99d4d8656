package com.cyrenex.videomaker.Data.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.download.db.AppDao;
import app.download.db.SoundDao;
import app.download.db.CreationDao;
import app.download.db.ParticleDao;

/**
 * The app's database: the listed apps, the creations, the downloaded sounds and particles. Room
 * finds AppDatabase_Impl by name; it serves the DAOs through the app.download.db implementations.
 * Queries run on the calling thread, as the plug-in's callers expect.
 */
public abstract class AppDatabase extends RoomDatabase {
    /**
     * Volatile, so a thread reading the instance sees it fully built.
     */
    public static volatile AppDatabase instance;

    public abstract AppDao getAppDao();

    public abstract SoundDao getSoundDao();

    public abstract CreationDao getCreationDao();

    public abstract ParticleDao getParticleDao();

    /**
     * Synchronized, so two callers never build two databases on the same file. The application
     * context keeps any activity out of the singleton.
     */
    public static synchronized AppDatabase getDatabase(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "video_maker.db")
                    .allowMainThreadQueries().build();
        }
        return instance;
    }
}
