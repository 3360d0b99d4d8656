/*
 * Downloads one request's URL into dir/fileName on a new thread each time start is called. start
 * marks the task RUNNING and registers it in DownloadManager under request.id, so the id must be
 * set before start. The thread then sets COMPLETED or FAILED and posts the matching callback to
 * the main looper. While progressListener is set, a progress update is posted after every buffer
 * written.
 */
package app.download.task;

import android.os.Handler;
import android.os.Looper;

import app.download.DownloadCallback;
import app.download.DownloadError;
import app.download.DownloadProgress;
import app.download.DownloadProgressListener;
import app.download.DownloadState;
import app.download.manager.DownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches one request over HTTP on a background thread; progress and the end are posted to the
 * main thread.
 */
public class DownloadTask {
    public final DownloadRequest request;
    /**
     * Volatile because the download thread writes it while other threads read it.
     */
    public volatile DownloadState state = DownloadState.UNKNOWN;
    /**
     * Read on the download thread for each chunk, so set it before start to get every update.
     */
    public DownloadProgressListener progressListener;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public DownloadTask(DownloadRequest request) {
        this.request = request;
    }

    public void start(DownloadCallback callback) {
        state = DownloadState.RUNNING;
        // A task started with an id already in the map replaces the earlier entry.
        DownloadManager.getInstance().tasks.put(request.id, this);
        new Thread(() -> {
            try {
                download();
                state = DownloadState.COMPLETED;
                handler.post(callback::onComplete);
            } catch (Exception e) {
                state = DownloadState.FAILED;
                // A null exception message becomes the text "null" through String.valueOf.
                handler.post(() -> callback.onError(new DownloadError(String.valueOf(e.getMessage()))));
            }
        }).start();
    }

    private void download() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        try {
            // Any status other than 200, including 206, fails the download with "HTTP <code>" as
            // its message.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + connection.getResponseCode());
            }
            // This is -1 when the server sends no length, and each progress update carries it
            // unchanged.
            long total = connection.getContentLengthLong();
            new File(request.dir).mkdirs();
            File file = new File(request.dir, request.fileName);
            // An existing file with this name is truncated and overwritten.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long downloaded = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    downloaded += read;
                    // A new object per chunk, because the posted lambda runs later and must keep
                    // this chunk's count: 20000 bytes read 8192 at a time post 8192, 16384 and
                    // 20000.
                    DownloadProgress progress = new DownloadProgress(downloaded, total);
                    if (progressListener != null) {
                        handler.post(() -> progressListener.onProgress(progress));
                    }
                }
            }
        } finally {
            // Runs on success and on failure, after the streams have closed.
            connection.disconnect();
        }
    }
}
