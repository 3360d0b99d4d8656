/*
 * Stores and reads AppEntity rows in app_table through Room. The constructor prepares an
 * insert-or-replace adapter and a reusable delete-all statement against the shared RoomDatabase.
 * insert and deleteAll each run in their own transaction, which is committed only when
 * setTransactionSuccessful is reached, so an exception rolls the change back. getAllLists runs a
 * SELECT and maps every row back into a new AppEntity using column indexes it looks up by name.
 */
package app.download.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import model.AppEntity;

import java.util.ArrayList;
import java.util.List;

public final class AppDaoImpl implements AppDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<AppEntity> __insertionAdapterOfAppEntity;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public AppDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAppEntity = new EntityInsertionAdapter<AppEntity>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes an entity whose id already exists overwrite that row instead of
        // failing. The id is bound as given, so 0 is stored as 0. The column name sort_descrition
        // must match the name getAllLists reads back.
        return "INSERT OR REPLACE INTO `app_table` (`id`,`name`,`url`,`logo`,`banner`,`sort_descrition`,`install_button`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppEntity value) {
        // Placeholders are 1-based and follow the column order in createQuery. Each nullable
        // String field goes through bindNull when it is null, so the row stores SQL NULL for it.
        stmt.bindLong(1, value.id);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.url == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.url);
        }
        if (value.logo == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.logo);
        }
        if (value.banner == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.banner);
        }
        if (value.sortDescription == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.sortDescription);
        }
        if (value.installButton == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.installButton);
        }
      }
    };
    new EntityDeletionOrUpdateAdapter<AppEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `app_table` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppEntity value) {
        stmt.bindLong(1, value.id);
      }
    };
    new EntityDeletionOrUpdateAdapter<AppEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `app_table` SET `id` = ?,`name` = ?,`url` = ?,`logo` = ?,`banner` = ?,`sort_descrition` = ?,`install_button` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppEntity value) {
        stmt.bindLong(1, value.id);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.url == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.url);
        }
        if (value.logo == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.logo);
        }
        if (value.banner == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.banner);
        }
        if (value.sortDescription == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.sortDescription);
        }
        if (value.installButton == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.installButton);
        }


        stmt.bindLong(8, value.id);
      }
    };
    // The shared statement is compiled once and reused through acquire/release, which is why
    // deleteAll must release it after every use.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM app_table";
        return _query;
      }
    };
  }

  @Override
  public void insert(AppEntity app) {
    // Fails fast if called while a suspending Room transaction is active, because this blocking
    // write is not allowed there.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAppEntity.insert(app);
      // Without this flag endTransaction rolls back, so an exception thrown by insert leaves the
      // table unchanged.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins. It is released in finally after
    // endTransaction, so it returns to the shared statement even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every row. On an empty table it affects 0 rows and still commits.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<AppEntity> getAllLists() {
    // The query takes zero bind arguments. The query object comes from Room's pool and is released
    // in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM app_table", 0);
    __db.assertNotSuspendingTransaction();
    // false tells DBUtil not to copy the cursor first, and null means no cancellation signal is
    // used.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are resolved once by name and throw if a column is absent, so a renamed column
      // fails here rather than filling the wrong fields.
      final int _id = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _name = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _url = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _logo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
      final int _banner = CursorUtil.getColumnIndexOrThrow(_cursor, "banner");
      final int _description = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_descrition");
      final int _installButton = CursorUtil.getColumnIndexOrThrow(_cursor, "install_button");
      // Capacity is sized to the row count. An empty table yields an empty list, not null.
      final List<AppEntity> _result = new ArrayList<>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // Values are passed in constructor order: id, name, url, logo, banner, description,
        // install button. NULL text columns arrive as null Strings.
        _result.add(new AppEntity(_cursor.getInt(_id), _cursor.getString(_name), _cursor.getString(_url),
            _cursor.getString(_logo), _cursor.getString(_banner), _cursor.getString(_description),
            _cursor.getString(_installButton)));
      }
      return _result;
    } finally {
      // Closing the cursor and then releasing the pooled query keeps both freed even when mapping
      // a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
