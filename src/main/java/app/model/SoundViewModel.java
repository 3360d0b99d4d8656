/*
 * Reads sound_table through Room on the calling thread, keyed by sound_url. The constructor builds
 * a SoundStore, and both methods cast its soundDao to SoundDaoImpl to query the database directly.
 * getSoundPath returns only the stored path, and getSoundByUrl returns the whole row as a
 * SoundEntity.
 */
package app.model;

import android.app.Application;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.download.db.SoundDaoImpl;
import model.SoundEntity;
import repository.SoundStore;

public class SoundViewModel extends AndroidViewModel {

    public final SoundStore store;


    public SoundViewModel(@NonNull Application application) {
        super(application);
        store = new SoundStore(application);
    }



    public String getSoundPath(String url) {
        SoundDaoImpl dao = (SoundDaoImpl) store.soundDao;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT sound_path FROM sound_table WHERE sound_url = ?", 1);
        // A null url is bound as SQL NULL; since NULL = NULL is not true in SQLite, no row matches
        // and the method returns null.
        if (url == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, url);
        }
        dao.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(dao.__db, query, false, null);
        try {
            // The projection has one column, so index 0 is sound_path; the finally block still
            // closes the cursor after this value is computed.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
            query.release();
        }
    }

    public SoundEntity getSoundByUrl(String sUrl) {
        SoundDaoImpl dao = (SoundDaoImpl) store.soundDao;
        SoundEntity sound = null;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM sound_table WHERE sound_url = ?", 1);
        if (sUrl == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, sUrl);
        }
        dao.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(dao.__db, query, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sound_url");
            int pathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sound_path");
            if (cursor.moveToFirst()) {
                String soundUrl = cursor.getString(urlIndex);
                String soundPath = cursor.getString(pathIndex);
                sound = new SoundEntity(soundUrl, soundPath);
                // SoundEntity's constructor takes no id, so it is set from the row afterwards;
                // with no match, sound stays null.
                sound.id = cursor.getInt(idIndex);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return sound;
    }
}
