/*
 * Bridges one MAX rewarded load to a suspended coroutine: success resumes the continuation with
 * rewardedAd, and failure resumes it with an exception. Either way the shared
 * RequestFinishedCallback is told the request is done before the continuation resumes, and
 * AdHelper is informed of the outcome; display and reward events are no-ops here.
 */
package app.ads.rewarded

import android.app.Activity
import adcore.AdHelper
import logging.AppLog
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import aderrors.AdError

class RewardedAdLoadListener(
    private val job: CancellableContinuation<MaxRewardedAd?>,
    private val callback: RequestFinishedCallback,
    private val rewardedAd: MaxRewardedAd,
    private val adHelper: AdHelper,
    private val activity: Activity): MaxRewardedAdListener {

    override fun onAdLoaded(ad: MaxAd) {
        // A cancelled or already resumed continuation reports inactive; returning here avoids a
        // second resume, which would throw.
        if (!job.isActive) {
            AppLog.logger.w("[RewardedManager] onAdLoaded. Job not active. Return")
            return
        }
        AppLog.logger.d("[RewardedManager] Applovin rewarded loaded. AdUnitId=${ad.adUnitId}")
        callback.onRequestFinished()
        adHelper.onSuccess()
        // Resumes with the ad object this listener was built with, not the MaxAd argument.
        job.resume(rewardedAd)
    }

    override fun onAdLoadFailed(adUnit: String, error: MaxError) {
        if (!job.isActive) {
            AppLog.logger.d("[RewardedManager] onAdFailedToLoad. Job not active. Return")
            return
        }
        AppLog.logger.e("[RewardedManager] Applovin rewarded loading failed. Error - ${error.message}")
        callback.onRequestFinished()
        val rewardedResult = AdError.LoadFailed(error.message)
        adHelper.showError(activity, rewardedResult)
        // The same SDK message feeds both the error shown through adHelper and the thrown
        // Throwable.
        job.resumeWithException(Throwable(error.message))
    }

    override fun onUserRewarded(ad: MaxAd, reward: MaxReward) { }

    override fun onAdDisplayed(ad: MaxAd) { }

    override fun onAdClicked(ad: MaxAd) { }

    override fun onAdHidden(ad: MaxAd) { }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) { }

}
