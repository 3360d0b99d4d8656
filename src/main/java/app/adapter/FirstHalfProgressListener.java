/*
 * Shows the first download's progress as the lower half, 0 to 50, of a progress bar that two
 * downloads share.
 */
package app.adapter;

import app.download.DownloadProgress;
import app.download.DownloadProgressListener;

public class FirstHalfProgressListener implements DownloadProgressListener {
    public final ParticleAdapter.ParticleViewHolder holder;

    public FirstHalfProgressListener(ParticleAdapter owner, ParticleAdapter.ParticleViewHolder holder) {
        this.holder = holder;
    }

    // First of two downloads: fills the bar from 0 to 50.
    @Override
    public void onProgress(DownloadProgress progress)
    {
        // The fraction becomes a whole percent first and is then halved, so 300 of 1000 gives 30,
        // shown as 15.
        int percent = (int)(((double)progress.downloaded / progress.total) * 100.0) / 2;

        holder.progressBar.setProgress(percent);
    }
}
