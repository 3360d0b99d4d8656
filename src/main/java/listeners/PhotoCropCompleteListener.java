/*
 * Last step of the two-pass crop: the cropped bitmap from the second crop view is stored on the
 * activity and shown in normalCropImage. The layout holding the crop is then handed to
 * ViewCapturer together with a PhotoSelectCallback.
 */
package listeners;

import com.cyrenex.videomaker.Activity.PhotoSelectActivity;
import com.cyrenex.videomaker.ExtrasOther.cropper.CropImageView;

import screenshot.ViewCapturer;

/**
 * Last crop step: shows the crop, then passes the crop layout to ViewCapturer.
 */
public class PhotoCropCompleteListener implements CropImageView.OnCropImageCompleteListener {
    public final PhotoSelectActivity activity;

    public PhotoCropCompleteListener(PhotoSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        // normalBitmap keeps the latest crop result, so each completed crop replaces the previous
        // one.
        activity.normalBitmap = result.bitmap;
        activity.normalCropImage.setImageBitmap(activity.normalBitmap);
        // The capture starts only after the new bitmap is set on the image view, so the captured
        // layout shows this crop.
        new ViewCapturer(activity.context, activity.cropImageLayout, new PhotoSelectCallback(activity));
    }
}
