package listeners;

import com.cyrenex.videomaker.Activity.PhotoSelectActivity;

import crop.CroppedPhotoCallback;

/**
 * Callback given to CroppedPhotoLoader; it holds only the activity and adds no methods.
 */
public class PhotoSelectCallback implements CroppedPhotoCallback {
    public final PhotoSelectActivity activity;

    public PhotoSelectCallback(PhotoSelectActivity activity) {
        this.activity = activity;
    }
}
