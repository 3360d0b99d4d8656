/*
 * Shows downloadable particle effects as thumbnail cards and downloads an effect when its card is
 * tapped. Each bind picks one of three looks. If a download task for the particle is running in
 * the shared DownloadManager, the progress bar shows. If the ParticleViewModel already holds the
 * particle, the button and overlay are hidden. In any other case both are shown. A tap starts a
 * chain: the effect file downloads while FirstHalfProgressListener fills the bar to 50, then
 * ParticleDownloadTask fetches the thumbnail while SecondHalfProgressListener fills it to 100, and
 * ParticleSaveCallback stores the record.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.RecyclerView;

import api.ParticleApi;
import app.ads.FileUtils;
import response.ParticleItem;
import app.download.DownloadState;
import app.download.manager.DownloadManager;
import app.download.task.DownloadRequest;
import app.download.task.DownloadTask;
import app.model.ParticleViewModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyrenex.videomaker.MyApplication;
import com.cyrenex.videomaker.R;

import java.util.ArrayList;

public class ParticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Starts empty, and the adapter never fills it itself, so it must be set from outside before
     * any cards appear.
     */
    public ArrayList<ParticleItem> particles = new ArrayList<>();
    public Context context;
    public ParticleViewModel viewModel;
    /**
     * One params object is shared by every card, so all cards get the same size.
     */
    public FrameLayout.LayoutParams itemLayoutParams;
    public ViewOutlineProvider outlineProvider;

    public ParticleAdapter(Context context, FrameLayout.LayoutParams itemLayoutParams, ViewOutlineProvider outlineProvider) {
        this.context = context;

        MyApplication.getInstance();

        this.itemLayoutParams = itemLayoutParams;
        this.outlineProvider = outlineProvider;

        // The context is cast to ViewModelStoreOwner here, and ParticleSaveCallback later casts it
        // to ParticleListActivity.
        viewModel = new ViewModelProvider((ViewModelStoreOwner) context).get(ParticleViewModel.class);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_particle_list, parent, false);
        return new ParticleViewHolder(v);
    }


    @Override
    public int getItemCount() {
        return particles.size();
    }

    public class ParticleViewHolder extends RecyclerView.ViewHolder{

        public final ConstraintLayout card;
        public ImageView thumbnail;
        public ImageView downloadButton;
        public ProgressBar progressBar;
        public ImageView layerImage;

        public ParticleViewHolder(View itemView) {
            super(itemView);

            progressBar = itemView.findViewById(R.id.particle_progressBar);
            thumbnail = itemView.findViewById(R.id.image_main);
            downloadButton = itemView.findViewById(R.id.download_particle);
            card = itemView.findViewById(R.id.image_card);
            layerImage = itemView.findViewById(R.id.image_layer);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final ParticleViewHolder mHolder = (ParticleViewHolder) holder;
        final ParticleItem particle = particles.get(position);

        // Every card gets the same params and the same outline provider, and clipping to the
        // outline trims the card's content to that shape.
        mHolder.card.setLayoutParams(itemLayoutParams);
        mHolder.card.setOutlineProvider(outlineProvider);
        mHolder.card.setClipToOutline(true);

        // Both views start hidden so a recycled view never keeps its previous particle's state;
        // the branches below then show only what applies.
        mHolder.progressBar.setVisibility(View.GONE);
        mHolder.downloadButton.setVisibility(View.GONE);

        DownloadManager manager = DownloadManager.getInstance();
        // Tasks are looked up by the particle's id, the same id that startDownload puts on its
        // requests.
        DownloadTask task = manager.tasks.get(particle.particleEffectNewId);

        // A missing task counts as UNKNOWN, so the progress bar shows only for a task whose state
        // is RUNNING.
        if ((task != null ? task.state : DownloadState.UNKNOWN) == DownloadState.RUNNING) {

            mHolder.downloadButton.setVisibility(View.GONE);
            mHolder.layerImage.setVisibility(View.VISIBLE);
            mHolder.progressBar.setVisibility(View.VISIBLE);

        } else if (this.viewModel.getParticle(particle.particleEffectNewId) != null) {

            // A stored record means the particle is already saved locally, so neither the download
            // button nor the overlay is shown.
            mHolder.downloadButton.setVisibility(View.GONE);
            mHolder.layerImage.setVisibility(View.GONE);

        }
        else {

            mHolder.downloadButton.setVisibility(View.VISIBLE);
            mHolder.layerImage.setVisibility(View.VISIBLE);

        }


        // Thumbnails are loaded from files/ under the API base URL, and the effect file itself
        // uses the same prefix with particleUrl.
        String url = ParticleApi.baseUrl + "files/" + particle.thumbUrl;

        Glide.with(context).load(url).placeholder(R.drawable.app_video_center_bg).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(mHolder.thumbnail);

        // The whole card takes the tap, not only the download button.
        mHolder.itemView.setOnClickListener( (v) -> startDownload(particle, mHolder,v) );
    }

    private void startDownload(ParticleItem particle, ParticleViewHolder holder, View view) {

        // Tapping a particle that is already saved does nothing.
        if (viewModel.getParticle(particle.particleEffectNewId) != null) {
            return;
        }

        // Progress is reset to 0 so the bar does not show a value left from an earlier download in
        // this recycled view.
        holder.progressBar.setProgress(0);
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.downloadButton.setVisibility(View.GONE);
        holder.layerImage.setVisibility(View.VISIBLE);

        // The effect file is saved under its prefab name in the particle directory, and
        // ParticleSaveCallback builds the same path for the record.
        String fileName = particle.prefabName;
        String url = ParticleApi.baseUrl + "files/" + particle.particleUrl;
        String dir = FileUtils.getParticleDir(context);



        ParticleDownloadTask callback = new ParticleDownloadTask(this, particle, holder);

        DownloadRequest request = new DownloadRequest(url, dir, fileName);

        request.id = particle.particleEffectNewId;
        DownloadTask task = new DownloadTask(request);
        task.progressListener = new FirstHalfProgressListener(this, holder);
        // The callback starts the thumbnail download when this step completes, or restores the
        // button if the step fails.
        task.start(callback);
    }

}
