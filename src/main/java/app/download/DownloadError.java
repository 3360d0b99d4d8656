package app.download;

/**
 * Why a download failed: the exception message or the HTTP status.
 */
public class DownloadError {
    /**
     * DownloadTask passes String.valueOf of the message, so a missing message arrives as "null".
     */
    public final String message;

    public DownloadError(String message) {
        this.message = message;
    }
}
