/*
 * Singleton that loads, caches and shows one AdMob app-open ad at a time. loadAd stores a loaded
 * ad with its load time and attaches the revenue listener. showAppOpen checks that the ad is
 * fresh, the app is in the foreground and no interstitial, rewarded ad or camera return is in
 * progress, then shows the ad once the activity is resumed. Dismissal and show failure both run
 * the caller's action, clear the cached ad and start the next load, so loadAd must run before any
 * ad can be shown. A remote config value of 1 turns off both loading and showing.
 */
package com.melbelix.galberio.data.ads

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.melbelix.galberio.FaceApp
import com.melbelix.galberio.R
import com.melbelix.galberio.data.constants.isAppForeground
import com.melbelix.galberio.data.constants.wasLoadTimeLessThanNHoursAgo
import com.melbelix.galberio.data.remote_config.RemoteConfigManager
import com.melbelix.galberio.data.utils.FirebaseEvents
import com.melbelix.galberio.presentation.MainActivity
import kotlinx.coroutines.launch
import java.util.Date

object AppOpenAnManager {

    // Переменные для проверки состояния AppOpenAd
    private val appOpenLiveData: MutableLiveData<AppOpenAd?> = MutableLiveData(null)


    private val mIsOpenFailedToLoad = MutableLiveData(false)

    /**
     * Set right after AppOpenAd.load is called and cleared in both load callbacks, so a second
     * request is not started while one is in flight.
     */
    private var openAdIsLoading: Boolean = false
    /**
     * Epoch milliseconds of the last successful load; isLoaded tests it against a four-hour
     * window.
     */
    private var loadTime: Long = 0
    /**
     * Set only when the SDK reports the ad on screen, not when show is called; cleared by
     * clearAppOpenData.
     */
    private var isAppOpenShowing: Boolean = false

    /**
     * Set from outside this object; while true, canShow refuses to show an ad.
     */
    var returningFromCamera: Boolean = false

    fun isShowing(): Boolean =
        isAppOpenShowing

    private fun canShow() =
        !isShowing()
                && isLoaded()
                && isAppForeground()
                && !InterAdManager.isShowing()
                && !RewardAdManager.isShowing()
                && !returningFromCamera

    /**
     * A cached ad older than four hours counts as not loaded, even though the LiveData still holds
     * it.
     */
    private fun isLoaded(): Boolean =
        (appOpenLiveData.value != null && wasLoadTimeLessThanNHoursAgo(
            4,
            loadTime
        ))

    /**
     * Caller's continuation; it is replaced on each showAppOpen and run by the dismissal or
     * show-failure callback.
     */
    private var adOpenAction: (() -> Unit)? = null

    fun showAppOpen(activity: MainActivity, action: () -> Unit) {
        // Returning here skips the action, so the caller's continuation does not run when showing
        // is refused.
        if (!canShow()) return

        if (RemoteConfigManager.getShouldShowAppOpenAds() == 1L) return

        Log.d("app_open_tag", "showAppOpen")

        adOpenAction = action

        // The callback is attached on each show so that it runs the action set just above.
        appOpenLiveData.value?.fullScreenContentCallback =
            object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    Log.d("app_open_tag", "onAdDismissedFullScreenContent")
                    FirebaseEvents.itemEvents(AdEvents.AD_OPEN_DISMISSED.name)
                    // The action runs before the ad is cleared and the next load begins.
                    adOpenAction?.invoke()
                    clearAppOpenData()
                    loadAd()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    Log.d(
                        "app_open_tag", "onAdFailedToShowFullScreenContent: $adError"
                    )
                    FirebaseEvents.itemEvents(AdEvents.AD_OPEN_FAILED_TO_SHOW.name)
                    adOpenAction?.invoke()
                    clearAppOpenData()
                    loadAd()
                }

                override fun onAdShowedFullScreenContent() {
                    Log.d("app_open_tag", "onAdShowedFullScreenContent")
                    FirebaseEvents.itemEvents(AdEvents.AD_OPEN_SHOWED.name)
                    // This is the only place the showing flag becomes true, which blocks later
                    // shows and keeps loadAd from clearing a stale ad that is still on screen.
                    isAppOpenShowing = true
                }

                override fun onAdClicked() {
                    Log.d("app_open_tag", "onAdClicked")
                    FirebaseEvents.itemEvents(AdEvents.AD_OPEN_CLICKED.name)
                    super.onAdClicked()
                }
            }

        // withResumed waits until the activity reaches RESUMED, and the ad is read again inside
        // because it may be cleared before then.
        if (appOpenLiveData.value != null) {
            activity.lifecycleScope.launch {
                activity.lifecycle.withResumed {
                    Log.d("app_open_tag", "withResumed show")
                    appOpenLiveData.value?.show(activity)
                }
            }
        } else
            adOpenAction?.invoke()
    }

    fun loadAd() {
        if (RemoteConfigManager.getShouldShowAppOpenAds() == 1L) return

        Log.d("app_open_tag", "loadAd")

        // The failure flag is reset on every load attempt, including attempts that return early.
        mIsOpenFailedToLoad.value = false

        // Drops a cached ad older than four hours so that a fresh one can load, unless it is
        // currently showing.
        if (appOpenLiveData.value != null && !isLoaded() && !isAppOpenShowing) {
            clearAppOpenData()
        }

        // Only one ad is cached or requested at a time.
        if (appOpenLiveData.value != null
            || openAdIsLoading
        ) {
            return
        }

        // No request is made until the consent manager allows ads.
        if (!FaceApp.instance.adsConsentManager.canRequestAds) return


        val adId: String = FaceApp.instance.getString(R.string.admob_app_open_id)

        val request = AdRequest.Builder().build()

        AppOpenAd.load(
            FaceApp.instance,
            adId,
            request,
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    Log.d(
                        "app_open_tag",
                        "onAdFailedToLoad = " + loadAdError.responseInfo
                    )
                    FirebaseEvents.itemEvents(AdEvents.AD_OPEN_FAILED_TO_LOAD.name)
                    mIsOpenFailedToLoad.value = true
                    openAdIsLoading = false

                    clearAppOpenData()
                }

                override fun onAdLoaded(appOpenAd: AppOpenAd) {
                    Log.d(
                        "app_open_tag",
                        "onAdLoaded"
                    )

                    appOpenAd.onPaidEventListener =
                        getOnPaidEventListener(AdType.APP_OPEN, appOpenAd.adUnitId)

                    FirebaseEvents.itemEvents(AdEvents.AD_OPEN_LOADED.name)
                    appOpenLiveData.value = appOpenAd
                    openAdIsLoading = false
                    // The load time is recorded only on success and starts the four-hour freshness
                    // window.
                    loadTime = Date().time
                }
            })
        // Marks the request as in flight until one of the load callbacks clears the flag.
        openAdIsLoading = true
    }

    /**
     * Resets the showing flag and detaches the callback before dropping the ad; openAdIsLoading
     * and loadTime are left unchanged.
     */
    fun clearAppOpenData() {
        Log.d("app_open_tag", "clearAppOpenData")
        isAppOpenShowing = false
        appOpenLiveData.value?.fullScreenContentCallback = null
        appOpenLiveData.value = null
    }
}
