// Stand-in for Google Mobile Ads' OnUserEarnedRewardListener (an ad service, not rebuilt here);
// not the real SDK.
package com.google.android.gms.ads

import com.google.android.gms.ads.rewarded.RewardItem

fun interface OnUserEarnedRewardListener {
    fun onUserEarnedReward(rewardItem: RewardItem)
}
