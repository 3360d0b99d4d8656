/*
 * Runs the second crop pass: once secondCropView has finished loading the photo from its URI, it
 * requests that view's cropped image.
 */
package listeners;

import android.net.Uri;

import com.cyrenex.videomaker.Activity.PhotoSelectActivity;
import com.cyrenex.videomaker.ExtrasOther.cropper.CropImageView;

public class PhotoCropUriListener implements CropImageView.OnSetImageUriCompleteListener {
    public final PhotoSelectActivity activity;

    public PhotoCropUriListener(PhotoSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {
        // The crop result is delivered to the complete listener registered on secondCropView by
        // PhotoCropSetListener, which is PhotoCropCompleteListener.
        activity.secondCropView.getCroppedImageAsync();
    }
}
