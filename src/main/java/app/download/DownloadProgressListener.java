/*
 * Receives each progress update that a download posts to the main thread.
 */
package app.download;

public interface DownloadProgressListener {
    void onProgress(DownloadProgress progress);
}
