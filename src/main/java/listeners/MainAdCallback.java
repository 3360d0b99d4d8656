/*
 * Tracks the rewarded ad's full-screen life cycle for MainActivity2 and shows a toast naming each
 * event. Only a dismissal moves the user on to the next screen, while a failure to show leaves
 * them where they are.
 */
package listeners;

import android.widget.Toast;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.cyrenex.videomaker.Activity.MainActivity2;

public class MainAdCallback extends FullScreenContentCallback {
    public final MainActivity2 activity;

    public MainAdCallback(MainActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Clearing rewardedAd after each full-screen run means the activity holds no ad that has
        // already been shown.
        activity.rewardedAd = null;
        Toast.makeText(activity, "onAdDismissedFullScreenContent", Toast.LENGTH_SHORT).show();
        activity.openNextScreen();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // The ad is dropped here too, but openNextScreen is not called, so the user stays on this
        // screen.
        activity.rewardedAd = null;
        Toast.makeText(activity, "onAdFailedToShowFullScreenContent", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        Toast.makeText(activity, "onAdShowedFullScreenContent", Toast.LENGTH_SHORT).show();
    }
}
