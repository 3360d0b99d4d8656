package app.download;

/**
 * Told on the main thread how a download ended.
 */
public interface DownloadCallback {
    /**
     * Called after the file is closed and the connection released.
     */
    void onComplete();

    void onError(DownloadError error);
}
