/*
 * Receives the particle list download. A response with a body dismisses the loading dialog, stores
 * the list on the application singleton, and builds the grid, while a missing body is routed to
 * the failure path. A failure dismisses the loading dialog and opens an internet error dialog that
 * either retries with a fresh callback or backs out of the screen.
 */
package listeners;

import com.cyrenex.videomaker.Activity.ParticleListActivity;
import com.cyrenex.videomaker.MyApplication;
import com.cyrenex.videomaker.Utils.ScreenUtils;

import app.ui.dialog.InternetErrorDialog;

import api.ParticleApi;

import response.ParticleListResponse;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ParticleLoadCallback implements Callback<ParticleListResponse> {
    public final ParticleListActivity activity;

    public ParticleLoadCallback(ParticleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ParticleListResponse> call, Response<ParticleListResponse> response) {
        // An HTTP error status has no body and is shown as a failure.
        if (response.body() == null) {
            onFailure(call, new IOException("HTTP " + response.code()));
            return;
        }
        // The dialog is dismissed only if it exists and is showing, so dismiss is never called on
        // a null or already hidden dialog.
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }

        // setupGrid runs after the list is stored on the application instance, so the grid is
        // built from this response.
        MyApplication.getInstance().particleList = response.body();
        activity.setupGrid();
    }

    @Override
    public void onFailure(Call<ParticleListResponse> call, Throwable throwable) {
        // The loading dialog is closed before the error dialog opens, so the two never show at
        // once.
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        InternetErrorDialog dialog = new InternetErrorDialog(activity.context);
        dialog.listener = new InternetErrorDialog.Listener() {
            @Override
            public void onResult(String text) {
                // The answer is compared case-insensitively; any text other than "yes" falls
                // through to leaving the screen.
                if (text.equalsIgnoreCase("yes")) {
                    // The loading dialog is shown again while the retried request runs, and the
                    // new callback dismisses it on either outcome, so the cycle repeats for each
                    // failure.
                    activity.loadingDialog.show();
                    ParticleApi.getInstance().getService().fetchParticles(ScreenUtils.getDeviceId()).enqueue(new ParticleLoadCallback(activity));
                } else {
                    activity.onBackPressed();
                }
            }
        };
        dialog.show();
    }
}
