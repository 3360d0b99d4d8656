/*
 * Receives the sound list download. A response with a body is stored on the application singleton
 * and the activity is asked to load it, while a missing body goes down the failure path. A failure
 * opens an internet error dialog that either retries the same request with a fresh callback or
 * leaves the screen.
 */
package listeners;

import com.cyrenex.videomaker.Activity.MusicListActivity;
import com.cyrenex.videomaker.MyApplication;
import com.cyrenex.videomaker.Utils.ScreenUtils;

import app.ui.dialog.InternetErrorDialog;

import api.ParticleApi;

import response.SoundListResponse;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MusicLoadCallback implements Callback<SoundListResponse> {
    public final MusicListActivity activity;

    public MusicLoadCallback(MusicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<SoundListResponse> call, Response<SoundListResponse> response) {
        // An HTTP error status has no body and is shown as a failure.
        if (response.body() == null) {
            onFailure(call, new IOException("HTTP " + response.code()));
            return;
        }
        // The list is kept on the application instance, so loadSoundList has to be called after
        // this assignment.
        MyApplication.getInstance().soundList = response.body();
        activity.loadSoundList();
    }

    @Override
    public void onFailure(Call<SoundListResponse> call, Throwable throwable) {
        InternetErrorDialog dialog = new InternetErrorDialog(activity.context);
        dialog.listener = new InternetErrorDialog.Listener() {
            @Override
            public void onResult(String text) {
                // The answer is compared case-insensitively, so "YES" or "Yes" also retries; any
                // other text counts as no.
                if (text.equalsIgnoreCase("yes")) {
                    // The retry builds a new callback on the same activity, so a repeat failure
                    // shows the dialog again, and the user can retry as often as they like.
                    ParticleApi.getInstance().getService().fetchSounds(ScreenUtils.getDeviceId()).enqueue(new MusicLoadCallback(activity));
                } else {
                    // Declining leaves the music screen through the normal back path.
                    activity.onBackPressed();
                }
            }
        };
        dialog.show();
    }
}
