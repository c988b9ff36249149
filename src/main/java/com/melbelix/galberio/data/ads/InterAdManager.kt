/*
 * Keeps at most one loaded interstitial ad in a shared LiveData holder and shows it before running
 * a caller's action. showAd runs the action at once and asks for a load when ads are off, no ad is
 * held or a load is pending. Otherwise it attaches a full-screen callback and shows the ad once
 * the activity is resumed. After the ad is dismissed or fails to show, the held ad is cleared and
 * a new load starts, so each ad is shown once.
 */
package com.melbelix.galberio.data.ads

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.withResumed

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.melbelix.galberio.FaceApp
import com.melbelix.galberio.R
import com.melbelix.galberio.data.remote_config.RemoteConfigManager
import com.melbelix.galberio.data.utils.FirebaseEvents
import com.melbelix.galberio.presentation.MainActivity

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object InterAdManager {
    /**
     * Null means no ad is ready; showAd and loadAd read this value directly as their readiness
     * test.
     */
    private val isInterReadyLiveData: MutableLiveData<InterstitialAd?> = MutableLiveData(null)

    private var isInterLoading = false
    private var isInterShowing = false

    fun isShowing() = isInterShowing

    fun showAd(activity: MainActivity, action: () -> Unit) {
        // A remote config value of 1 turns interstitials off, so the action runs with no ad;
        // loadAd checks the same value.
        if (RemoteConfigManager.getShouldShowInter() == 1L) {
            action()
            return
        }

        if (isInterReadyLiveData.value == null || isInterLoading) {
            action()
            // The action is not held back for a load; the load only serves a later call.
            loadAd()
            return
        }

        isInterReadyLiveData.value?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdClicked() {
                FirebaseEvents.itemEvents("AD_INTER_CLICKED")
            }

            override fun onAdDismissedFullScreenContent() {
                FirebaseEvents.itemEvents("AD_INTER_DISMISSED")
                activity.lifecycleScope.launch {
                    // The block runs again each time the activity reaches RESUMED and clears the
                    // flag 1 s later, so isShowing stays true briefly after the user returns.
                    activity.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                        delay(1000)
                        isInterShowing = false
                    }
                }
                clearInterData()
                loadAd()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                FirebaseEvents.itemEvents("AD_INTER_FAILED_TO_SHOW")
                // The action still runs when showing fails, so the caller's flow goes on.
                action()
                clearInterData()
                loadAd()
            }

            override fun onAdShowedFullScreenContent() {
                FirebaseEvents.itemEvents("AD_INTER_SHOWED")
                isInterShowing = true
                // The action runs 1 s after the ad appears, while the ad still covers the screen.
                activity.lifecycleScope.launch {
                    delay(1000)
                    action()
                }
            }

        }

        activity.lifecycleScope.launch {
            activity.lifecycle.withResumed {
                // show returns Unit, so the elvis calls action only if the ad was cleared before
                // the activity resumed.
                isInterReadyLiveData.value?.show(activity) ?: action()
            }
        }

    }

    fun loadAd() {
        if (RemoteConfigManager.getShouldShowInter() == 1L) return
        if (isInterReadyLiveData.value != null || isInterLoading) return

        // Without ad consent nothing is requested and isInterLoading stays false.
        if (!FaceApp.instance.adsConsentManager.canRequestAds) return

        val interId = FaceApp.instance.getString(R.string.admob_inter_id)

        val interLoadCallBack = object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                FirebaseEvents.itemEvents("AD_INTER_FAILED_TO_LOAD")
                clearInterData()
                // Resetting the flag lets a later loadAd start a new request.
                isInterLoading = false
            }

            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                interstitialAd.onPaidEventListener = getOnPaidEventListener(AdType.INTERSTITIAL, interstitialAd.adUnitId)
                FirebaseEvents.itemEvents("AD_INTER_LOADED")
                isInterReadyLiveData.value = interstitialAd
                isInterLoading = false
            }
        }

        InterstitialAd.load(FaceApp.instance, interId, AdRequest.Builder().build(), interLoadCallBack)
        // The flag is set after load is started, and both load callbacks clear it.
        isInterLoading = true
    }

    fun clearInterData() {
        // The old ad's callback is detached before the ad is dropped.
        isInterReadyLiveData.value?.fullScreenContentCallback = null
        isInterReadyLiveData.value = null
    }
}
