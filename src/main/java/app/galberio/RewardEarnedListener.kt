/*
 * Rewarded-ad callback: when a reward is earned, it calls one of two userDao reward handlers
 * depending on isFlagSet(). It then navigates to the result with the current path, Uri and
 * adsHost.
 */
package app.galberio

import X.i0_2
import ads.EarnedReward
import ads.RewardCallback
import android.net.Uri
import app.presentation.history.AccountViewModel
import q3.B_2

class RewardEarnedListener(
    val manager: AccountViewModel,
    val adsHost: B_2,
    val pathState: i0_2<String>,
    val uriState: i0_2<Uri>,
) : RewardCallback() {
    override fun onRewardEarned(rewardItem: EarnedReward) {
        with(manager.userDao) { if (isFlagSet()) onRewardWithFlag() else onRewardWithoutFlag() }
        navigateToResult(pathState.value, uriState.value, adsHost)
    }
}
