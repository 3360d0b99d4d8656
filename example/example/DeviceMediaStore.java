/*
 * A read-only media provider that builds each answer from the files on storage. A query looks at
 * the URI path to choose the Music or Pictures public folder. It walks that folder recursively for
 * .mp3 or .jpg files and returns one cursor row per file, filling only the columns the query asked
 * for. Insert, update, delete and getType change nothing and return null or 0.
 */
package example;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's media index for the start example: images are the files under Pictures, sounds
 * the MP3s under Music, answered in the columns each query asks for.
 */
public class DeviceMediaStore extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // A "/audio/" anywhere in the path selects sounds; any other URI, such as an images one,
        // lists pictures.
        boolean audio = uri.getPath().contains("/audio/");
        List<File> files = new ArrayList<>();
        collect(Environment.getExternalStoragePublicDirectory(audio ? Environment.DIRECTORY_MUSIC : Environment.DIRECTORY_PICTURES), files, audio);
        // Needs a non-null projection; the cursor's columns are exactly the requested names, in
        // their order.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            Object[] row = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                switch (projection[c]) {
                    // Ids are 1-based positions in walk order, so a file's id shifts when files
                    // before it appear or vanish.
                    case "_id": row[c] = i + 1; break;
                    case "_data": row[c] = file.getPath(); break;
                    case "title": case "_display_name": row[c] = file.getName(); break;
                    case "_size": row[c] = file.length(); break;
                    // lastModified is in milliseconds and the column holds seconds, so 1700 ms
                    // gives 1.
                    case "date_added": row[c] = file.lastModified() / 1000; break;
                    // Uses MediaStore's file media types: 1 is image and 2 is audio.
                    case "media_type": row[c] = audio ? 2 : 1; break;
                    case "mime_type": row[c] = audio ? "audio/mpeg" : "image/jpeg"; break;
                    // Any other requested column reads as 0.
                    default: row[c] = 0;
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    /**
     * Depth-first walk that appends matches in listFiles order, which is unsorted.
     */
    static void collect(File dir, List<File> files, boolean audio) {
        File[] children = dir.listFiles();
        // listFiles gives null for a missing or unreadable folder; that counts as empty, so the
        // query returns no rows.
        for (File child : children == null ? new File[0] : children) {
            if (child.isDirectory()) {
                collect(child, files, audio);
            } else if (child.getName().toLowerCase().endsWith(audio ? ".mp3" : ".jpg")) {
                files.add(child);
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
