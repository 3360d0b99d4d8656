/*
 * Gives screens blocking access to creation rows. The constructor builds a CreationStore from the
 * application, and each method casts its creationDao to CreationDaoImpl to reach the Room database
 * and deletion adapter directly. getCreations maps every row of creation_table into a VideoItem
 * list, and deleteCreation removes one item's row. Both run on the calling thread and need the
 * store's DAO to be a CreationDaoImpl, or the cast throws ClassCastException.
 */
package app.model;

import android.app.Application;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.download.db.CreationDaoImpl;
import model.VideoItem;
import repository.CreationStore;

import java.util.ArrayList;
import java.util.List;

public class CreationViewModel extends AndroidViewModel {

    public final CreationStore store;

    public CreationViewModel(@NonNull Application application) {
        super(application);
        store = new CreationStore(application);

    }


    public List<VideoItem> getCreations(){
        CreationDaoImpl dao = (CreationDaoImpl) store.creationDao;
        // Takes no bind arguments; the query comes from Room's shared pool and must be released,
        // which the finally block does.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM creation_table", 0);
        dao.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(dao.__db, query, false, null);
        ArrayList<VideoItem> list;
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int themeIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "theme_id");
            int themeNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "theme_name");
            int filePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_path");
            // Presized to the row count; an empty table yields an empty list, never null.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                int themeId = cursor.getInt(themeIdIndex);
                String themeName = cursor.getString(themeNameIndex);
                String filePath = cursor.getString(filePathIndex);
                VideoItem item = new VideoItem(themeId, themeName, filePath);
                // The constructor takes no id, so the row's id is set afterwards.
                item.id = cursor.getInt(idIndex);
                list.add(item);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return list;
    }

    /**
     * Deletes the item's row through the deletion adapter inside a transaction; it commits only if handle
     * does not throw.
     */
    public void deleteCreation(VideoItem creation) {
        CreationDaoImpl dao = (CreationDaoImpl) store.creationDao;
        dao.__db.assertNotSuspendingTransaction();
        dao.__db.beginTransaction();
        try {
            dao.__deletionAdapterOfVideoItem.handle(creation);
            dao.__db.setTransactionSuccessful();
        } finally {
            dao.__db.endTransaction();
        }
    }
}
