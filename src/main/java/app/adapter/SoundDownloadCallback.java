/*
 * Finishes a sound download started by SoundListAdapter. On success it records the sound's remote
 * URL against its local file in the database and rebinds that row. On failure it shows a message
 * and rebinds every row. The file path rebuilt here must match the folder and name the adapter
 * gave the DownloadRequest.
 */
package app.adapter;

import app.ads.FileUtils;
import app.download.db.SoundDaoImpl;
import app.download.DownloadCallback;
import app.download.DownloadError;
import model.SoundEntity;
import response.RemoteSound;

public class SoundDownloadCallback implements DownloadCallback {
    public final SoundListAdapter adapter;
    public final String fileName;
    public final RemoteSound item;
    public final int position;

    public SoundDownloadCallback(SoundListAdapter adapter, String fileName, RemoteSound item, int position) {
        this.adapter = adapter;
        this.fileName = fileName;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onComplete() {
        // Builds the same folder, millisecond name and .mp3 ending that onDownloadClicked used, so
        // the stored path points at the downloaded file.
        String soundPath = FileUtils.getSoundFolder(this.adapter.context) + this.fileName + ".mp3";
        SoundEntity soundEntity = new SoundEntity(this.item.soundFullUrl, soundPath);
        SoundDaoImpl soundDao = (SoundDaoImpl) this.adapter.viewModel.store.soundDao;
        soundDao.__db.assertNotSuspendingTransaction();
        // If setTransactionSuccessful is not reached, endTransaction rolls the insert back.
        soundDao.__db.beginTransaction();
        try {
            soundDao.__insertionAdapterOfSoundEntity.insert(soundEntity);
            soundDao.__db.setTransactionSuccessful();
        } finally {
            soundDao.__db.endTransaction();
        }
        // After the insert, getSoundByUrl finds the record, so the rebound row switches to the use
        // button.
        this.adapter.notifyItemChanged(this.position);
    }

    @Override
    public void onError(DownloadError downloadError) {
        FileUtils.showMessage(this.adapter.context, "Sound Download Failed");
        // Rebinding every row recomputes each row's look from its task state and the database.
        this.adapter.notifyDataSetChanged();
    }
}
