/*
 * Forwards AdMob full-screen events for a shown rewarded ad to a BlockProgressDrawable, logging
 * each one.
 */
package ads.rewarded

import adapters.AdErrorMapper
import ads.base.BlockProgressDrawable
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import logging.AppLog

class RewardedShowCallback(
    val callback: BlockProgressDrawable,
    val manager: RewardedAdManager,
) : FullScreenContentCallback() {

    override fun onAdClicked() {
        AppLog.tree.debug("[RewardedManager] AdMob onAdClicked")
        callback.onClicked()
    }

    override fun onAdDismissedFullScreenContent() {
        AppLog.tree.debug("[RewardedManager] AdMob onAdDismissedFullScreenContent")
        callback.onDismissed()
        // The reward stored by SwitchingCallback.onUserEarnedReward is delivered only here, after
        // onDismissed, and is then cleared so a later dismissal cannot repeat it. For example,
        // earning a reward and then dismissing gives onDismissed followed by onRewarded, while
        // dismissing without a reward gives onDismissed alone.
        val pending = manager.pendingReward
        if (pending != null) {
            callback.onRewarded(pending)
            manager.pendingReward = null
        }
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        val code = adError.code
        AppLog.tree.debug("[RewardedManager] AdMob onAdFailedToShowFullScreenContent. Error code=" + code)
        // A show failure leaves any pending reward in place.
        val failure = AdErrorMapper.toFailure(adError)
        callback.onShowFailed(failure)
    }

    override fun onAdImpression() {
        AppLog.tree.debug("[RewardedManager] AdMob onAdImpression")
        callback.onImpression()
    }

    override fun onAdShowedFullScreenContent() {
        AppLog.tree.debug("[RewardedManager] AdMob onAdShowedFullScreenContent")
        callback.onShown()
    }
}
