/*
 * Shows the second download's progress as the upper half, 50 to 100, of a progress bar that two
 * downloads share.
 */
package app.adapter;

import app.download.DownloadProgress;
import app.download.DownloadProgressListener;

public class SecondHalfProgressListener implements DownloadProgressListener {
    public final ParticleAdapter.ParticleViewHolder holder;

    public SecondHalfProgressListener(ParticleAdapter owner, ParticleAdapter.ParticleViewHolder holder) {
        this.holder = holder;
    }

    // Second of two downloads: fills the bar from 50 to 100.
    @Override
    public void onProgress(DownloadProgress progress)
    {
        // Halved as in the first step, then shifted up by 50, so 300 of 1000 gives 30, then 15,
        // and is shown as 65.
        int percent = ((int)(((double)progress.downloaded / progress.total) * 100.0) / 2) + 50;

        holder.progressBar.setProgress(percent);
    }
}
