/*
 * Starts the first crop pass: once cropImageView has finished loading its image from a URI, it
 * asks that view for its cropped image on a background task.
 */
package listeners;

import android.net.Uri;

import com.cyrenex.videomaker.Activity.PhotoSelectActivity;
import com.cyrenex.videomaker.ExtrasOther.cropper.CropImageView;

public class PhotoCropSaveListener implements CropImageView.OnSetImageUriCompleteListener {
    public final PhotoSelectActivity activity;

    public PhotoCropSaveListener(PhotoSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {
        // The crop is requested only from this callback, after the URI has loaded, so it never
        // runs on an empty view.
        activity.cropImageView.getCroppedImageAsync();
    }
}
