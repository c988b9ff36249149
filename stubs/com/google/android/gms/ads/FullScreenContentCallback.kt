// Stand-in for Google Mobile Ads' FullScreenContentCallback (an ad service, not rebuilt here); not
// the real SDK. The app overrides these; every one does nothing by default.
package com.google.android.gms.ads

abstract class FullScreenContentCallback {
    open fun onAdClicked() {}
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
    open fun onAdImpression() {}
    open fun onAdShowedFullScreenContent() {}
}
