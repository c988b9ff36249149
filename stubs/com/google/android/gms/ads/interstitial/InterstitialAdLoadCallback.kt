// Stand-in for Google Mobile Ads' InterstitialAdLoadCallback (an ad service, not rebuilt here);
// not the real SDK.
package com.google.android.gms.ads.interstitial

import com.google.android.gms.ads.LoadAdError

abstract class InterstitialAdLoadCallback {
    open fun onAdLoaded(interstitialAd: InterstitialAd) {}
    open fun onAdFailedToLoad(adError: LoadAdError) {}
}
