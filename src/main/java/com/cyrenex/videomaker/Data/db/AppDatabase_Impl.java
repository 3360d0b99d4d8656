/*
 * Room creates this class through AppDatabase. createOpenHelper hands Room a version-1 delegate
 * that builds or drops the four tables from SCHEMA and TABLES, and records the database when it
 * opens. The invalidation tracker watches the same tables, and each DAO is built on first request
 * and then cached. onValidateSchema always passes, so a database whose tables differ from SCHEMA
 * still opens with no check.
 */
package com.cyrenex.videomaker.Data.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.download.db.AppDao;
import app.download.db.SoundDao;
import app.download.db.AppDaoImpl;
import app.download.db.CreationDao;
import app.download.db.CreationDaoImpl;
import app.download.db.ParticleDao;
import app.download.db.ParticleDaoImpl;
import app.download.db.SoundDaoImpl;

import java.util.HashMap;

/**
 * The AppDatabase implementation Room loads by name: the schema of the four tables that the DAO
 * statements name, and one DAO of each kind.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * These run in order when the file is first created, and IF NOT EXISTS makes a repeat
     * harmless. In app_table and particle_table, id has no AUTOINCREMENT, so each row must carry
     * its own id.
     */
    public static final String[] SCHEMA = {
            "CREATE TABLE IF NOT EXISTS `app_table` (`id` INTEGER NOT NULL, `name` TEXT, `url` TEXT, `logo` TEXT, `banner` TEXT, `sort_descrition` TEXT, `install_button` TEXT, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `creation_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `theme_id` INTEGER NOT NULL, `theme_name` TEXT, `file_path` TEXT)",
            "CREATE TABLE IF NOT EXISTS `sound_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sound_url` TEXT, `sound_path` TEXT)",
            "CREATE TABLE IF NOT EXISTS `particle_table` (`id` INTEGER NOT NULL, `p_id` INTEGER NOT NULL, `theme_name` TEXT, `prefab_name` TEXT, `thumb_url` TEXT, `thumb_path` TEXT, `particle_url` TEXT, `particle_path` TEXT, PRIMARY KEY(`id`))"
    };
    /**
     * Used for dropping, clearing and tracking changes, so a new table has to appear both here and
     * in SCHEMA.
     */
    public static final String[] TABLES = {"app_table", "creation_table", "sound_table", "particle_table"};

    private AppDao appDao;
    private SoundDao soundDao;
    private CreationDao creationDao;
    private ParticleDao particleDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate's version is 1; the two strings are the identity and legacy hashes that
        // RoomOpenHelper stores and compares on open.
        RoomOpenHelper callback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                for (String statement : SCHEMA) {
                    db.execSQL(statement);
                }
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                for (String table : TABLES) {
                    db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase is assigned before the tracker starts, since the tracker works on this
                // open connection.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Validation reports success without reading the file, so columns are never
                // compared with SCHEMA.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "video_maker_v1", "video_maker_v1");
        // Uses the factory from Room's configuration, with the configured name, and RoomOpenHelper
        // as its callback.
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration
                .builder(configuration.context).name(configuration.name).callback(callback).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because there are no shadow tables or views; only the names in
        // TABLES are tracked.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), TABLES);
    }

    @Override
    public void clearAllTables() {
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            // All four deletes run in one transaction, so either every table is emptied or none
            // is.
            beginTransaction();
            for (String table : TABLES) {
                db.execSQL("DELETE FROM `" + table + "`");
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public synchronized AppDao getAppDao() {
        // Built on first use; the synchronized getter makes concurrent callers get the same
        // instance.
        if (appDao == null) {
            appDao = new AppDaoImpl(this);
        }
        return appDao;
    }

    @Override
    public synchronized SoundDao getSoundDao() {
        if (soundDao == null) {
            soundDao = new SoundDaoImpl(this);
        }
        return soundDao;
    }

    @Override
    public synchronized CreationDao getCreationDao() {
        if (creationDao == null) {
            creationDao = new CreationDaoImpl(this);
        }
        return creationDao;
    }

    @Override
    public synchronized ParticleDao getParticleDao() {
        if (particleDao == null) {
            particleDao = new ParticleDaoImpl(this);
        }
        return particleDao;
    }
}
