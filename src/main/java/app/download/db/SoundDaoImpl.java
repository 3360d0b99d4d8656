/*
 * Holds a Room insertion adapter that writes a SoundEntity's URL and local path into sound_table,
 * replacing any row with the same id.
 */
package app.download.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import model.SoundEntity;

/**
 * Room DAO for sound_table, implementing SoundDao; only insertion is defined.
 */
public final class SoundDaoImpl implements SoundDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<SoundEntity> __insertionAdapterOfSoundEntity;

  public SoundDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSoundEntity = new EntityInsertionAdapter<SoundEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif maps an id of 0 to NULL so SQLite picks the key. For example, id 0 adds a row and
        // id 3 replaces row 3.
        return "INSERT OR REPLACE INTO `sound_table` (`id`,`sound_url`,`sound_path`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SoundEntity value) {
        stmt.bindLong(1, value.id);
        if (value.soundUrl == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.soundUrl);
        }
        if (value.soundPath == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.soundPath);
        }
      }
    };
  }
}
