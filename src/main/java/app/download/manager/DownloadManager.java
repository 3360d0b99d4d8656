package app.download.manager;

import app.download.task.DownloadTask;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the started download tasks by their request id, so a list can show which are running.
 */
public class DownloadManager {
    public static DownloadManager instance;
    /**
     * Concurrent because tasks are added from any thread while a list reads them. A task whose id
     * repeats replaces the earlier one.
     */
    public final Map<Integer, DownloadTask> tasks = new ConcurrentHashMap<>();

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }
}
