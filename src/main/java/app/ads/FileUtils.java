package app.ads;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;

/**
 * The app's folders on the device storage and short messages. Every folder getter creates the
 * folder and returns its path ending with a separator, so callers append file names directly.
 */
public class FileUtils {

    /**
     * The result of mkdirs is not checked, and the path is returned either way. An empty name
     * gives the parent folder itself.
     */
    public static String folder(File parent, String name) {
        File dir = new File(parent, name);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    public static String getStoragePath(Context context) {
        return folder(context.getExternalFilesDir(null), "");
    }

    public static String getDcimPath(Context context) {
        // The public DCIM/VideoMaker folder, outside the app's own storage. It does not depend on
        // the context.
        return folder(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "VideoMaker");
    }

    // Cropped photos.
    public static String getOutputDirectory(Context context) {
        return folder(context.getExternalFilesDir(null), "Output");
    }

    // Downloaded particle bundles.
    public static String getParticleDir(Context context) {
        return folder(context.getExternalFilesDir(null), "Particle");
    }

    // Downloaded particle thumbnails.
    public static String getThumbDir(Context context) {
        return folder(context.getExternalFilesDir(null), "Thumb");
    }

    public static String getSoundFolder(Context context) {
        return folder(context.getExternalFilesDir(null), "Sound");
    }

    // Sounds cut from a longer one.
    public static String getWorkDirectory(Context context) {
        return folder(context.getExternalFilesDir(null), "Work");
    }

    public static void showMessage(Context context, String message) {
        // Toast.makeText needs a thread with a Looper, normally the main thread.
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
