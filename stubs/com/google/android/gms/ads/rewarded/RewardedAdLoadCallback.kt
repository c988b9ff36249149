// Stand-in for Google Mobile Ads' RewardedAdLoadCallback (an ad service, not rebuilt here); not
// the real SDK.
package com.google.android.gms.ads.rewarded

import com.google.android.gms.ads.LoadAdError

abstract class RewardedAdLoadCallback {
    open fun onAdLoaded(ad: RewardedAd) {}
    open fun onAdFailedToLoad(loadAdError: LoadAdError) {}
}
