/*
 * Prepares the Room insert for ParticleEntity rows in particle_table. The adapter held in the
 * field binds an entity's id, pId and six nullable text fields in column order. It uses INSERT OR
 * REPLACE, so an entity with an existing id overwrites that row.
 */
package app.download.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import model.ParticleEntity;

public final class ParticleDaoImpl implements ParticleDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<ParticleEntity> __insertionAdapterOfParticleEntity;

  public ParticleDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfParticleEntity = new EntityInsertionAdapter<ParticleEntity>(__db) {
      @Override
      public String createQuery() {
        // Unlike the creation and sound inserts, id is bound as-is without nullif, so id 0 is
        // stored literally as key 0.
        return "INSERT OR REPLACE INTO `particle_table` (`id`,`p_id`,`theme_name`,`prefab_name`,`thumb_url`,`thumb_path`,`particle_url`,`particle_path`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ParticleEntity value) {
        // Binding order must stay aligned with the column list: 1 is id, 2 is p_id, and theme_name
        // through particle_path take 3 to 8.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.pId);
        if (value.themeName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.themeName);
        }
        if (value.prefabName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.prefabName);
        }
        if (value.thumbUrl == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.thumbUrl);
        }
        if (value.thumbPath == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.thumbPath);
        }
        if (value.particleUrl == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.particleUrl);
        }
        if (value.particlePath == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.particlePath);
        }
      }
    };
  }
}
