/*
 * Continues a particle download once the effect file is in place. It starts the thumbnail download
 * as the second step. On error, it puts the card back into its downloadable state.
 */
package app.adapter;

import android.view.View;

import api.ParticleApi;
import app.ads.FileUtils;
import response.ParticleItem;
import app.download.DownloadCallback;
import app.download.DownloadError;
import app.download.task.DownloadRequest;
import app.download.task.DownloadTask;

public class ParticleDownloadTask implements DownloadCallback {
    public final ParticleAdapter owner;
    public final ParticleItem item;
    public final ParticleAdapter.ParticleViewHolder holder;

    public ParticleDownloadTask(ParticleAdapter owner, ParticleItem item, ParticleAdapter.ParticleViewHolder holder) {
        this.owner = owner;
        this.item = item;
        this.holder = holder;
    }

    // The particle file is in place; now fetch its preview image.
    @Override
    public void onComplete()
    {
        // The current time in milliseconds names the thumbnail file, for example 1234.jpg. Only
        // the bare number is passed to ParticleSaveCallback, which adds .jpg itself.
        String timestamp = String.valueOf(System.currentTimeMillis());
        String url = ParticleApi.baseUrl + "files/" + item.thumbUrl;
        String dir = FileUtils.getThumbDir(owner.context);
        String fileName = timestamp + ".jpg";

        DownloadRequest request = new DownloadRequest(url, dir, fileName);

        // The thumbnail request reuses the particle's id, as the first request did.
        request.id = item.particleEffectNewId;
        DownloadTask task = new DownloadTask(request);
        task.progressListener = new SecondHalfProgressListener(owner, holder);
        task.start(new ParticleSaveCallback(owner, timestamp, item, holder));
    }

    @Override
    public void onError(DownloadError error)
    {
        holder.progressBar.setVisibility(View.GONE);
        holder.downloadButton.setVisibility(View.VISIBLE);
        holder.layerImage.setVisibility(View.VISIBLE);

        FileUtils.showToast(owner.context, "Particle Download Failed");
        // Rebinding every row makes each card work out its look again from the download manager
        // and the stored records.
        owner.notifyDataSetChanged();
    }
}
