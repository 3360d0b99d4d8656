/*
 * A download task's state: UNKNOWN until started, then RUNNING, then COMPLETED or FAILED.
 */
package app.download;

public enum DownloadState {
    UNKNOWN, RUNNING, COMPLETED, FAILED
}
