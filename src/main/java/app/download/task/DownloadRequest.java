package app.download.task;

/**
 * A file to fetch from url into dir under fileName; id keys the task in DownloadManager.
 */
public class DownloadRequest {
    public final String url;
    public final String dir;
    public final String fileName;
    /**
     * Must be set before start. Unset requests all share key 0.
     */
    public int id;

    public DownloadRequest(String url, String dir, String fileName) {
        this.url = url;
        this.dir = dir;
        this.fileName = fileName;
    }
}
