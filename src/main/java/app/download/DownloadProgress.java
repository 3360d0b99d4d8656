package app.download;

/**
 * Bytes written so far and the whole length; total is -1 when the server sends no length.
 */
public class DownloadProgress {
    public final long downloaded;
    /**
     * -1 when no length is known, so no fraction can be computed.
     */
    public final long total;

    public DownloadProgress(long downloaded, long total) {
        this.downloaded = downloaded;
        this.total = total;
    }
}
