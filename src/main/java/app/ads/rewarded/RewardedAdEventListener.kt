/*
 * Turns AppLovin MAX rewarded-ad display events into calls on a RewardedAdCallback, logging each
 * one. A reward reported during playback is parked on the shared RequestFinishedCallback and only
 * delivered once the ad is hidden, after onHidden, so the callback sees the close before the
 * reward.
 */
package app.ads.rewarded

import adcore.RewardItem
import adcore.RewardedAdCallback
import logging.AppLog
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import admapping.toAdError

class RewardedAdEventListener(
    private val listener: RewardedAdCallback,
    private val rewardHolder: RequestFinishedCallback): MaxRewardedAdListener {

    /**
     * Load results are ignored by this listener.
     */
    override fun onAdLoaded(ad: MaxAd) { }

    override fun onAdLoadFailed(adUnit: String, error: MaxError) { }

    override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
        AppLog.logger.d("[RewardedManager] Applovin onUserRewarded: $reward")
        // Stored rather than delivered now; onAdHidden hands it over.
        rewardHolder.reward = RewardItem(type = reward.label, amount = reward.amount)
    }

    override fun onAdDisplayed(ad: MaxAd) {
        AppLog.logger.d("[RewardedManager] Applovin onAdDisplayed")
        listener.onDisplayed()
        // Both display notifications fire together, displayed first.
        listener.onShown()
    }

    override fun onAdClicked(ad: MaxAd) {
        AppLog.logger.d("[RewardedManager] Applovin onAdClicked")
        listener.onClicked()
    }

    override fun onAdHidden(ad: MaxAd) {
        AppLog.logger.d("[RewardedManager] Applovin onAdHidden")
        listener.onHidden()
        rewardHolder.reward?.let { reward ->
            listener.onRewardEarned(reward)
            // Cleared so a later hide cannot deliver the same reward twice.
            rewardHolder.reward = null
        }
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        AppLog.logger.d("[RewardedManager] Applovin onAdDisplayFailed. Error code=${error.code}")
        val displayResult = error.toAdError()
        listener.onDisplayFailed(displayResult)
    }

}
