/*
 * Bridges AdMob's rewarded load callbacks to the suspended loadAd call. Both outcomes first check
 * that the continuation is still active, so a result that arrives after cancellation is dropped
 * without touching the manager or the progress block. Otherwise each clears the loading flag,
 * notifies the progress block and then resumes the coroutine.
 */
package ads.rewarded

import ads.base.ProgressBlockHelper
import android.app.Activity
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import kotlinx.coroutines.CancellableContinuation
import logging.AppLog
import monetization.AdFailure

class RewardedLoadCallback(
    val continuation: CancellableContinuation<RewardedAd>,
    val manager: RewardedAdManager,
    val callback: ProgressBlockHelper,
    val adUnitId: String,
    val activity: Activity,
) : RewardedAdLoadCallback() {

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        if (!continuation.isActive) {
            AppLog.tree.debug("[RewardedManager] onAdFailedToLoad. Job not active. Return")
            return
        }
        AppLog.tree.error("[RewardedManager] AdMob rewarded ad loading failed. Error - " + loadAdError.message)
        manager.finishLoading()
        val failure = AdFailure.LoadFailed(loadAdError.message)
        callback.onLoadFailed(activity, failure)
        // Resuming with a failure makes loadAd throw a RuntimeException that carries the SDK's
        // error message.
        continuation.resumeWith(Result.failure(RuntimeException(loadAdError.message)))
    }

    override fun onAdLoaded(ad: RewardedAd) {
        if (!continuation.isActive) {
            AppLog.tree.warn("[RewardedManager] onAdLoaded. Job not active. Return")
            return
        }
        AppLog.tree.debug("[RewardedManager] AdMob rewarded ad loaded. AdUnitId=" + ad.adUnitId)
        // The paid listener gets the requested ad unit id rather than ad.adUnitId, so revenue is
        // reported under the id the caller asked for.
        ad.onPaidEventListener = ConsentCallbacks(manager, adUnitId, ad)
        manager.finishLoading()
        callback.onLoaded()
        continuation.resumeWith(Result.success(ad))
    }
}
