// Stand-in for Google Mobile Ads' RewardedAd (an ad service, not rebuilt here); not the real SDK.
// Only the members the app calls; loading and showing work as FullScreenAdStandIn describes. The
// ad is watched to its end when its screen is closed, so the reward is granted then, just before
// the dismissal is reported.
package com.google.android.gms.ads.rewarded

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenAdStandIn
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.OnUserEarnedRewardListener

class RewardedAd private constructor(val adUnitId: String) {
    var fullScreenContentCallback: FullScreenContentCallback? = null
    var onPaidEventListener: OnPaidEventListener? = null
    private var shown = false

    fun show(activity: Activity, onUserEarnedRewardListener: OnUserEarnedRewardListener) {
        FullScreenAdStandIn.show(activity, shown, { fullScreenContentCallback }, onPaidEventListener) {
            // The reward is always amount 1 of type "reward", while the SDK passes the amount and
            // type set for the ad unit.
            onUserEarnedRewardListener.onUserEarnedReward(RewardItem(1, "reward"))
        }
        shown = true
    }

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, loadCallback: RewardedAdLoadCallback) {
            FullScreenAdStandIn.load(RewardedAd(adUnitId)) { loadCallback.onAdLoaded(it) }
        }
    }
}
