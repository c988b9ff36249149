// Stand-in for Google Mobile Ads' AppOpenAd (an ad service, not rebuilt here); not the real SDK.
// Only the members the app calls; loading and showing work as FullScreenAdStandIn describes.
package com.google.android.gms.ads.appopen

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenAdStandIn
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener

class AppOpenAd private constructor(val adUnitId: String) {
    var fullScreenContentCallback: FullScreenContentCallback? = null
    var onPaidEventListener: OnPaidEventListener? = null
    private var shown = false

    fun show(activity: Activity) {
        FullScreenAdStandIn.show(activity, shown, { fullScreenContentCallback }, onPaidEventListener)
        shown = true
    }

    abstract class AppOpenAdLoadCallback {
        open fun onAdLoaded(appOpenAd: AppOpenAd) {}
        open fun onAdFailedToLoad(loadAdError: LoadAdError) {}
    }

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, loadCallback: AppOpenAdLoadCallback) {
            // The context and request go unused and onAdFailedToLoad is never called, unlike the
            // SDK's network load.
            FullScreenAdStandIn.load(AppOpenAd(adUnitId)) { loadCallback.onAdLoaded(it) }
        }
    }
}
