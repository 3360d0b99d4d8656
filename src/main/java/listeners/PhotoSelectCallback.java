package listeners;

import com.cyrenex.videomaker.Activity.PhotoSelectActivity;

import screenshot.ScreenshotCallback;

/**
 * Callback given to ViewCapturer; it holds only the activity and adds no methods.
 */
public class PhotoSelectCallback implements ScreenshotCallback {
    public final PhotoSelectActivity activity;

    public PhotoSelectCallback(PhotoSelectActivity activity) {
        this.activity = activity;
    }
}
