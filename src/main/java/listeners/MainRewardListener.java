/*
 * Receives the rewarded ad's earned-reward callback and reads the reward's amount and type from
 * the RewardItem it is given.
 */
package listeners;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.cyrenex.videomaker.Activity.MainActivity2;

public class MainRewardListener implements OnUserEarnedRewardListener {

    public MainRewardListener(MainActivity2 activity) {

    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        int amount = rewardItem.getAmount();
        String type = rewardItem.getType();
    }
}
