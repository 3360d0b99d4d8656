/*
 * Exposes the particle DAO of the app's AppDatabase and reads every row of particle_table into
 * ParticleEntity objects. getAllParticles bypasses the DAO's own methods: it queries the DAO's
 * underlying database directly and maps each column by name. It then closes the cursor and returns
 * the pooled query.
 */
package repository;

import android.app.Application;
import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.download.db.ParticleDao;
import app.download.db.ParticleDaoImpl;

import com.cyrenex.videomaker.Data.db.AppDatabase;

import model.ParticleEntity;

import java.util.ArrayList;
import java.util.List;

public class ParticleRepository {
    public final ParticleDao particleDao;




    public ParticleRepository(Application application) {
        AppDatabase db = AppDatabase.getDatabase(application);
        particleDao = db.getParticleDao();
    }



    /**
     * Blocks the calling thread for the whole query. An empty table returns an empty list, and
     * null text columns come back as null fields.
     */
    public List<ParticleEntity> getAllParticles() {
        // The cast throws ClassCastException if particleDao is not a ParticleDaoImpl.
        ParticleDaoImpl dao = (ParticleDaoImpl) particleDao;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM particle_table", 0);
        dao.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(dao.__db, query, false, null);
        ArrayList<ParticleEntity> particles;
        try {
            // Columns are looked up by name, so a missing column throws before any row is read.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int pIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "p_id");
            int themeNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "theme_name");
            int prefabNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "prefab_name");
            int thumbUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumb_url");
            int thumbPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumb_path");
            int particleUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "particle_url");
            int particlePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "particle_path");
            particles = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                int id = cursor.getInt(idIndex);
                int pId = cursor.getInt(pIdIndex);
                String themeName = cursor.getString(themeNameIndex);
                String prefabName = cursor.getString(prefabNameIndex);
                String thumbUrl = cursor.getString(thumbUrlIndex);
                String thumbPath = cursor.getString(thumbPathIndex);
                String particleUrl = cursor.getString(particleUrlIndex);
                String particlePath = cursor.getString(particlePathIndex);
                // Arguments follow the ParticleEntity constructor order: id, p_id, theme, prefab,
                // thumb url, thumb path, particle url, particle path.
                particles.add(new ParticleEntity(id, pId, themeName, prefabName, thumbUrl, thumbPath, particleUrl, particlePath));
            }
        } finally {
            // The cursor and query are released even if mapping throws; release hands the query
            // back to Room's shared pool.
            cursor.close();
            query.release();
        }
        return particles;
    }
}
