/*
 * Manages one rewarded ad held in process-wide state. loadAd requests an ad only when none is
 * held, none is loading and consent allows it, and its callback stores the result. showAd attaches
 * full-screen callbacks and shows the held ad once the activity is resumed. After dismissal it
 * clears the ad and loads the next one. When no ad is ready, showAd grants the reward directly and
 * starts a load instead, and isShowing stays true until shortly after the activity resumes.
 */
package com.melbelix.galberio.data.ads

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.withResumed
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.melbelix.galberio.FaceApp
import com.melbelix.galberio.R
import com.melbelix.galberio.data.utils.FirebaseEvents
import com.melbelix.galberio.presentation.MainActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object RewardAdManager {
    /**
     * Blocks parallel requests; set right after RewardedAd.load is called and reset by either load
     * callback.
     */
    private var isLoading = false
    private var rewardedAd: RewardedAd? = null
    private var isRewardShowing = false

    fun isShowing() = isRewardShowing

    fun showAd(
        activity: MainActivity,
        action: () -> Unit,
        userEarnedReward: () -> Unit
    ) {

        // With no ready ad, the user is rewarded without watching, and action is not called on
        // this path; loadAd does nothing if a request is already in flight.
        if (rewardedAd == null || isLoading) {
            userEarnedReward()
            loadAd()
            return
        }
        rewardedAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                Log.d("ads_tag", "onAdDismissedFullScreenContent r")
                FirebaseEvents.itemEvents("AD_REWARD_DISMISSED")
                // repeatOnLifecycle reruns this block on every later resume until the activity's
                // scope ends, clearing the flag 300 ms after each resume.
                activity.lifecycleScope.launch {
                    // Keep the showing flag set briefly after the activity resumes again
                    activity.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                        delay(300)
                        isRewardShowing = false
                    }
                }
                // The ad must be cleared before loadAd, since loadAd returns early while
                // rewardedAd is non-null.
                clearRewardAd()
                action()
                loadAd()
            }

            // A failed show still runs both action and userEarnedReward, so the caller treats it
            // as earned.
            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                Log.d("ads_tag", "onAdFailedToShowFullScreenContent r: $adError")
                FirebaseEvents.itemEvents("AD_REWARD_FAILED_TO_SHOW")
                clearRewardAd()
                action()
                userEarnedReward()
            }

            override fun onAdShowedFullScreenContent() {
                Log.d("ads_tag", "onAdShowedFullScreenContent r")
                FirebaseEvents.itemEvents("AD_REWARD_SHOWED")
                isRewardShowing = true
            }

            override fun onAdClicked() {
                FirebaseEvents.itemEvents("AD_REWARD_CLICKED")
            }
        }
        activity.lifecycleScope.launch {
            // withResumed waits until the activity is resumed; the null check covers the ad being
            // cleared meanwhile, and in that case only action runs.
            activity.lifecycle.withResumed {

                if (rewardedAd != null) {
                    rewardedAd?.show(activity) {
                        Log.d("ads_tag", "userEarnedReward")
                        FirebaseEvents.itemEvents("AD_REWARD_EARN_REWARD")
                        userEarnedReward()
                    }
                } else {
                    action()
                }

            }
        }

    }

    fun loadAd() {
        val hasActiveAd = rewardedAd != null
        if (hasActiveAd || isLoading) {
            return
        }
        // Without consent nothing is requested and isLoading stays false, so a later call can try
        // again.
        if (!FaceApp.instance.adsConsentManager.canRequestAds) {
            return
        }
        val rewardLoadCallback: RewardedAdLoadCallback = object : RewardedAdLoadCallback() {
            override fun onAdLoaded(ad: RewardedAd) {
                Log.d("ads_tag", "onAdLoaded rewardedAd")
                // Each loaded ad gets a paid-event listener tagged with its ad unit before it is
                // stored.
                ad.onPaidEventListener = getOnPaidEventListener(AdType.REWARDED, ad.adUnitId)
                FirebaseEvents.itemEvents("AD_REWARD_LOADED")
                rewardedAd = ad
                isLoading = false
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                Log.d("ads_tag", "r loadAdError: $loadAdError")
                FirebaseEvents.itemEvents("AD_REWARD_FAILED_TO_LOAD")
                isLoading = false
                clearRewardAd()
            }
        }

        val app = FaceApp.instance
        val adUnitId = app.getString(R.string.admob_reward_id)
        RewardedAd.load(
            app,
            adUnitId,
            AdRequest.Builder().build(),
            rewardLoadCallback
        )
        isLoading = true
    }


    fun clearRewardAd() {
        // The callback is detached as well, so a dropped ad's events no longer reach the closures
        // from showAd.
        rewardedAd?.fullScreenContentCallback = null
        rewardedAd = null
    }
}
