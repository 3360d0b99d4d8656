package screenshot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Toast;

import app.ads.FileUtils;

import listeners.PhotoSelectCallback;

import com.cyrenex.videomaker.Activity.PhotoSelectActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Draws a View into a bitmap and writes it as a JPEG at quality 90. The constructor does all of
 * this at once.
 */
public class ViewCapturer {

    public String fileName = "myFile";
    public Bitmap bitmap = null;
    public ScreenshotCallback callback;
    public View view;
    public Context context;
    public String savedPath = null;

    public ViewCapturer(Context context,View view, ScreenshotCallback callback) {
        this.context = context;
        this.callback = callback;
        this.view = view;
        // Capture runs immediately, so the view must already have a nonzero width and height.
        // Bitmap.createBitmap throws for 0, and that exception is not caught here.
        captureView();
    }

    public final void captureView() {

        bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        view.layout(0, 0, view.getLayoutParams().width, view.getLayoutParams().height);
        view.draw(canvas);
        saveBitmap(bitmap, ((fileName.equals("myFile")) ? null : fileName));

    }

    public final void saveBitmap(Bitmap bitmap, String fileName) {
        // The file is named with the current time in milliseconds plus .jpg.
        String fileNameLocal = System.currentTimeMillis() + ".jpg";

        File imagePath = new File(FileUtils.getOutputDirectory(context), fileNameLocal);

        // Any existing file with that name is replaced.
        if (imagePath.exists()) {
            imagePath.delete();
        }
        try {
            FileOutputStream fos;
            fos = new FileOutputStream(imagePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();

            savedPath = FileUtils.getOutputDirectory(context)  + fileNameLocal;

            // callback must be a PhotoSelectCallback. On success, the photo at currentCropIndex
            // gets savedPath, the index advances, and cropNextImage starts the next photo.
            if (callback != null) {
                // store the saved path on the current image and move on to the next one
                PhotoSelectCallback selectCallback = (PhotoSelectCallback) callback;
                PhotoSelectActivity activity = selectCallback.activity;
                activity.app.selectedPhotos.get(activity.currentCropIndex).themePath = savedPath;
                activity.currentCropIndex++;
                activity.cropNextImage();
            }
        }
        catch (Exception ex) {

            ex.printStackTrace();

            // On failure the index does not advance and cropNextImage is not called. Only the
            // exception message is shown, as a toast.
            if (callback != null) {
                Toast.makeText(((PhotoSelectCallback) callback).activity.context,""+ex.getMessage( ),Toast.LENGTH_SHORT).show();
            }
        }
    }


}
