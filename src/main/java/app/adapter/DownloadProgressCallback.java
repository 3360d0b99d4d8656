/*
 * Turns download progress updates into a percentage shown on one SoundListAdapter row's progress
 * bar and its text.
 */
package app.adapter;

import app.download.DownloadProgress;
import app.download.DownloadProgressListener;

public class DownloadProgressCallback implements DownloadProgressListener {
    public final SoundListAdapter.SoundViewHolder holder;

    public DownloadProgressCallback(SoundListAdapter myAdapter, SoundListAdapter.SoundViewHolder soundViewHolder) {
        this.holder = soundViewHolder;
    }

    @Override
    public void onProgress(DownloadProgress downloadProgress) {
        // Example: 512 of 2048 gives 0.25 * 100 = 25. If total is 0, the double division yields
        // NaN or infinity, which the int cast turns into 0 or Integer.MAX_VALUE.
        this.holder.progressBar.setProgress((int) ((((double) downloadProgress.downloaded) / ((double) downloadProgress.total)) * 100.0d));
        // The text reuses the bar's value, so it shows whatever the bar accepted.
        this.holder.progressText.setText("" + this.holder.progressBar.getProgress());
    }
}
