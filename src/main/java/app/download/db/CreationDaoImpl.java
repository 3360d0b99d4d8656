/*
 * Writes VideoItem rows into creation_table through Room. The constructor builds an
 * insert-or-replace adapter, a delete-by-id adapter and a delete-all statement against the shared
 * RoomDatabase. insert, the DAO method defined here, wraps the adapter call in a transaction that
 * commits only if the insert completes without throwing.
 */
package app.download.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import model.VideoItem;

public final class CreationDaoImpl implements CreationDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<VideoItem> __insertionAdapterOfVideoItem;

  public final EntityDeletionOrUpdateAdapter<VideoItem> __deletionAdapterOfVideoItem;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public CreationDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVideoItem = new EntityInsertionAdapter<VideoItem>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite can assign the key, while any other id
        // replaces the row holding it. For example, id 0 adds a new row and id 5 overwrites row 5.
        return "INSERT OR REPLACE INTO `creation_table` (`id`,`theme_id`,`theme_name`,`file_path`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoItem value) {
        stmt.bindLong(1, value.id);
        // themeId is a primitive and is bound directly. Only the two String fields need null
        // checks.
        stmt.bindLong(2, value.themeId);
        if (value.themeName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.themeName);
        }
        if (value.filePath == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.filePath);
        }
      }
    };
    this.__deletionAdapterOfVideoItem = new EntityDeletionOrUpdateAdapter<VideoItem>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched only by id, so the other fields of the passed item play no part in the
        // delete.
        return "DELETE FROM `creation_table` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoItem value) {
        stmt.bindLong(1, value.id);
      }
    };
    new EntityDeletionOrUpdateAdapter<VideoItem>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `creation_table` SET `id` = ?,`theme_id` = ?,`theme_name` = ?,`file_path` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoItem value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.themeId);
        if (value.themeName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.themeName);
        }
        if (value.filePath == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.filePath);
        }

        stmt.bindLong(5, value.id);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM creation_table";
        return _query;
      }
    };
  }

  @Override
  public void insert(VideoItem creation) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfVideoItem.insert(creation);
      // If insert throws, this line is skipped and endTransaction rolls the write back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
