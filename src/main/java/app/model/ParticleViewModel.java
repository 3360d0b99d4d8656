/*
 * Looks up a single particle row by id through Room, synchronously on the calling thread. The
 * constructor builds a ParticleRepository. getParticle casts its particleDao to ParticleDaoImpl to
 * use the Room database directly, runs a parameterized query, and copies the eight columns of the
 * first matching row into a ParticleEntity.
 */
package app.model;

import android.app.Application;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.download.db.ParticleDaoImpl;
import model.ParticleEntity;
import repository.ParticleRepository;

public class ParticleViewModel extends AndroidViewModel {

    public final ParticleRepository store;


    public ParticleViewModel(@NonNull Application application) {
        super(application);
        store = new ParticleRepository(application);
    }



    // get info
    public ParticleEntity getParticle(int pID) {
        ParticleDaoImpl dao = (ParticleDaoImpl) store.particleDao;
        ParticleEntity particle = null;
        // One placeholder, bound below with pID widened to long; binding keeps the id out of the
        // SQL text.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM particle_table WHERE id = ?", 1);
        query.bindLong(1, pID);
        dao.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(dao.__db, query, false, null);
        try {
            // Every column index is resolved up front, so a missing column throws
            // IllegalArgumentException before any row is read.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int pIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "p_id");
            int themeNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "theme_name");
            int prefabNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "prefab_name");
            int thumbUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumb_url");
            int thumbPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumb_path");
            int particleUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "particle_url");
            int particlePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "particle_path");
            // Only the first row is used; with no row for the id, particle stays null and null is
            // returned.
            if (cursor.moveToFirst()) {
                int id = cursor.getInt(idIndex);
                int pId = cursor.getInt(pIdIndex);
                String themeName = cursor.getString(themeNameIndex);
                String prefabName = cursor.getString(prefabNameIndex);
                String thumbUrl = cursor.getString(thumbUrlIndex);
                String thumbPath = cursor.getString(thumbPathIndex);
                String particleUrl = cursor.getString(particleUrlIndex);
                String particlePath = cursor.getString(particlePathIndex);
                particle = new ParticleEntity(id, pId, themeName, prefabName, thumbUrl, thumbPath, particleUrl, particlePath);
            }
        } finally {
            // Runs even when a column lookup throws, so the cursor is closed and the pooled query
            // returned.
            cursor.close();
            query.release();
        }
        return particle;
    }
}
