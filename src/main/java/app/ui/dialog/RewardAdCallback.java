/*
 * Reacts to full-screen events of a rewarded ad shown from a RewardDialog by writing into that
 * dialog's public fields. After a dismissal or a failed show it clears the dialog's ad, and only
 * after a dismissal does it call loadAd so a fresh ad is requested. Each event also shows a short
 * toast.
 */
package app.ui.dialog;

import android.widget.Toast;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class RewardAdCallback extends FullScreenContentCallback {
    public final RewardDialog dialog;

    public RewardAdCallback(RewardDialog rewardDialog) {
        this.dialog = rewardDialog;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        dialog.rewardedAd = null;
        Toast.makeText(dialog.context, "onAdDismissedFullScreenContent", Toast.LENGTH_SHORT).show();
        dialog.loadAd();

    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        dialog.rewardedAd = null;
        Toast.makeText(dialog.context, "onAdFailedToShowFullScreenContent", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        Toast.makeText(dialog.context, "onAdShowedFullScreenContent", Toast.LENGTH_SHORT).show();
    }
}
