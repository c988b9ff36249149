/*
 * Loads and shows AdMob rewarded ads for the shared BaseAdManager flow. Loading suspends until
 * RewardedLoadCallback resumes it. Showing wires RewardedShowCallback for full-screen events and a
 * SwitchingCallback as the reward listener, and the two hand the reward over through this
 * manager's pendingReward.
 */
package ads.rewarded

import ads.base.BaseAdManager
import ads.base.BlockProgressDrawable
import ads.base.ProgressBlockHelper
import premium.init.Analytics
import android.app.Activity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.rewarded.RewardedAd
import environment.AdEnvironment
import kotlinx.coroutines.suspendCancellableCoroutine
import logging.AppLog
import settings.AdSettings

class RewardedAdManager(
    broadcastManager: AdEnvironment,
    databaseReference: AdSettings,
    val reporter: Analytics,
) : BaseAdManager<RewardedAd>(broadcastManager) {

    /**
     * isLoading is set here but cleared by RewardedLoadCallback through finishLoading. The call
     * returns the loaded ad, or throws the RuntimeException the callback resumes with.
     */
    override suspend fun loadAd(
        activity: Activity,
        str: String,
        progressBlock: ProgressBlockHelper,
    ): RewardedAd = suspendCancellableCoroutine { continuation ->
        isLoading.set(true)
        progressBlock.onLoadStarted()

        AppLog.tree.debug("[RewardedManager] AdMob start ad loading. AdUnitId=$str")
        val adRequest = AdRequest.Builder().build()
        RewardedAd.load(
            activity,
            str,
            adRequest,
            RewardedLoadCallback(
                continuation = continuation,
                manager = this,
                callback = progressBlock,
                adUnitId = str,
                activity = activity,
            ),
        )
    }

    override fun showAd(activity: Activity, ad: RewardedAd, listener: BlockProgressDrawable) {
        ad.setFullScreenContentCallback(RewardedShowCallback(listener, this))
        // Kind 0 matters only to SwitchingCallback.apply. As the reward listener, it records the
        // earned reward on this manager.
        ad.show(activity, SwitchingCallback(this, 0))
    }
}
