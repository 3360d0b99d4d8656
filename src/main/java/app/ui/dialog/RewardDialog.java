/*
 * Shows a full-screen dialog offering a rewarded ad and starts loading the ad through the Google
 * Mobile Ads SDK when the dialog is created. The loaded ad is kept in rewardedAd: the load
 * callback fills or clears it, and RewardAdCallback clears it after the ad is dismissed or fails
 * to show. Tapping watch closes the dialog and, if an ad has loaded, shows it on the context,
 * which must therefore be an Activity. Tapping cancel just closes the dialog.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.cyrenex.videomaker.R;

import java.util.Objects;

public class RewardDialog extends Dialog {

    public Context context;
    /**
     * Null until a load succeeds, and null again after dismissal or a failed show. loadAd treats
     * null as the signal to request a new ad.
     */
    public RewardedAd rewardedAd;
    public boolean adLoading;
    public TextView watchButton,cancelButton;
    public TextView titleView;
    private void onCancelClicked(View v) {
        dismiss();
    }

    /**
     * The dialog is dismissed first so it is gone before the ad covers the screen.
     */
    private void onWatchClicked(View v) {
        dismiss();
        if (rewardedAd != null) {
            // The callback is attached before show so that dismissal and failure events reach
            // RewardAdCallback.
            rewardedAd.setFullScreenContentCallback(new RewardAdCallback(this));
            // The cast throws ClassCastException if the dialog was built with a context that is
            // not an Activity.
            rewardedAd.show((Activity) context, new RewardEarnedListener(this));
        }
        Toast.makeText(context, "Ads Code Hear.....", Toast.LENGTH_SHORT).show();
    }

    public RewardDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_reward);
        // requireNonNull throws immediately if the dialog has no window, and the next two
        // getWindow calls rely on that check.
        Objects.requireNonNull(getWindow()).setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().getAttributes().windowAnimations = R.style.DilogAnimationTransition;

        titleView = (TextView) findViewById(R.id.txtTitle);

        // Reads font.ttf from the app assets each time the dialog is created, and a missing asset
        // throws here.
        Typeface type = Typeface.createFromAsset(context.getAssets(), "font.ttf");
        titleView.setTypeface(type);

        watchButton = (TextView) findViewById(R.id.txtWatch);
        cancelButton = (TextView) findViewById(R.id.txtCancel);

        // Loading is asynchronous, so a tap on watch before onAdLoaded arrives only dismisses the
        // dialog.
        loadAd();
        bindClickListeners();
    }

    public final void loadAd() {
        // Only a non-null rewardedAd skips the request, and adLoading is not consulted here.
        if (rewardedAd == null) {
            AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
            RewardedAd.load(context, "/6499/example/rewarded-video", adRequest, new RewardedAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    loadAdError.getMessage();
                    rewardedAd = null;
                    adLoading = false;
                    Toast.makeText(context, "onAdFailedToLoad", Toast.LENGTH_SHORT).show();

                }

                @Override
                public void onAdLoaded(RewardedAd rewardedAd) {
                    // RewardDialog.this is needed because the parameter shadows the field.
                    RewardDialog.this.rewardedAd = rewardedAd;
                    adLoading = false;
                    Toast.makeText(context, "onAdLoaded", Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    /**
     * Must run after onCreate has found the views, otherwise both buttons are still null.
     */
    public void bindClickListeners() {
        watchButton.setOnClickListener(this::onWatchClicked);
        cancelButton.setOnClickListener(this::onCancelClicked);
    }
}
