/*
 * Stand-in for Google Mobile Ads' OnUserEarnedRewardListener: told when the user has earned the
 * reward of a rewarded ad.
 */
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
