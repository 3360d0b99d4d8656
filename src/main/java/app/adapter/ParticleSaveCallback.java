/*
 * Finishes a particle download once the thumbnail arrives. It tells the media scanner about the
 * thumbnail, marks the ParticleListActivity result as confirmed, and inserts a ParticleEntity
 * holding both remote URLs and local paths. It then hides the card's download controls. On error,
 * it restores the controls and shows a toast.
 */
package app.adapter;

import android.content.Intent;
import android.net.Uri;

import app.ads.FileUtils;
import model.ParticleEntity;
import response.ParticleItem;
import app.download.DownloadCallback;
import app.download.DownloadError;
import app.download.db.ParticleDaoImpl;

import com.cyrenex.videomaker.Activity.ParticleListActivity;

import java.io.File;

import android.view.View;

public class ParticleSaveCallback implements DownloadCallback {
    public final ParticleAdapter adapter;
    public final String fileName;
    public final ParticleItem item;
    public final ParticleAdapter.ParticleViewHolder holder;

    public ParticleSaveCallback(ParticleAdapter adapter, String fileName, ParticleItem item, ParticleAdapter.ParticleViewHolder holder) {
        this.adapter = adapter;
        // Holds the thumbnail's base name without an extension, and onComplete adds .jpg.
        this.fileName = fileName;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onComplete()
    {
        // These paths are built the same way as the two download requests, so with fileName 1234
        // the thumbnail path is the thumb directory followed by 1234.jpg.
        String thumbPath = FileUtils.getThumbDir(adapter.context) + fileName + ".jpg";
        String particlePath = FileUtils.getParticleDir(adapter.context) + item.prefabName;

        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

        mediaScanIntent.setData(Uri.fromFile(new File(thumbPath)));
        // The scan broadcast asks the media store to index the new thumbnail file.
        adapter.context.sendBroadcast(mediaScanIntent);

        ((ParticleListActivity)adapter.context).resultConfirmed = true;

        // The record keeps the remote URLs next to the local paths of the files just downloaded.
        ParticleEntity localParticle = new ParticleEntity(
                item.particleEffectNewId,
                item.pId,
                item.themeName,
                item.prefabName,
                item.thumbUrl,
                thumbPath,
                item.particleUrl,
                particlePath
        );

        // The cast requires the view model's DAO to be ParticleDaoImpl. The insert goes through
        // that DAO's insertion adapter inside a transaction.
        ParticleDaoImpl dao = (ParticleDaoImpl) adapter.viewModel.store.particleDao;
        // setTransactionSuccessful marks the insert for commit, and endTransaction in the finally
        // block commits it, or rolls it back if insert threw.
        dao.__db.assertNotSuspendingTransaction();
        dao.__db.beginTransaction();
        try {
            dao.__insertionAdapterOfParticleEntity.insert(localParticle);
            dao.__db.setTransactionSuccessful();
        } finally {
            dao.__db.endTransaction();
        }

        // Hiding all three controls matches how onBindViewHolder draws a particle that is already
        // stored.
        holder.progressBar.setVisibility(View.GONE);
        holder.downloadButton.setVisibility(View.GONE);
        holder.layerImage.setVisibility(View.GONE);

    }

    @Override
    public void onError(DownloadError error)
    {
        holder.progressBar.setVisibility(View.GONE);
        holder.downloadButton.setVisibility(View.VISIBLE);
        holder.layerImage.setVisibility(View.VISIBLE);

        FileUtils.showToast(adapter.context, "Particle Download Failed");
    }
}
