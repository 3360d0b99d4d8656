/*
 * Receives the callback fired when the user earns the reward from an ad shown by RewardDialog, and
 * reads the reward's amount and type from the RewardItem.
 */
package app.ui.dialog;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

public class RewardEarnedListener implements OnUserEarnedRewardListener {
    public RewardEarnedListener(RewardDialog rewardDialog) {
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        int rewardAmount = rewardItem.getAmount();
        String rewardType = rewardItem.getType();
    }
}
