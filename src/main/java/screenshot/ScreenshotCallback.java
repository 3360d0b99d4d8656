package screenshot;

/**
 * Marks the receiver of a ViewCapturer capture; ViewCapturer reads the activity from the
 * PhotoSelectCallback that implements it.
 */
public interface ScreenshotCallback {
}
