/*
 * Adapts one object to four unrelated callbacks: paid-event reporting, consent-info success and
 * failure, and the d_2.b_2 activity callback. The three untyped constructor values mean something
 * different in each callback, which casts them to the types it needs. An instance therefore
 * answers correctly only the callback whose casts match what it was built with, and any other call
 * throws ClassCastException. RewardedLoadCallback builds it as the paid-event listener, passing
 * the manager, the requested ad unit id and the loaded ad.
 */
package ads.rewarded

import android.app.Activity
import com.applovin.impl.d2_2
import com.applovin.impl.d_2
import com.applovin.impl.m_2
import com.applovin.impl.o_2
import com.applovin.impl.privacy.cmp.a_2
import com.applovin.impl.sdk.k_2
import com.applovin.mediation.MaxDebuggerWaterfallSegmentsActivity
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import functional.Action
import logging.AppLog
import monetization.SwipeCallbackAdapter

class ConsentCallbacks(
    val source: Any,
    val adUnitId: Any,
    val ad: Any,
) : OnPaidEventListener,
    d_2.b_2,
    ConsentInformation.OnConsentInfoUpdateSuccessListener,
    ConsentInformation.OnConsentInfoUpdateFailureListener {

    // d_2.b_2
    override fun a(activity: Activity) {
        val customReporting = ad as k_2
        // The activity must itself be a MaxDebuggerWaterfallSegmentsActivity, because it is passed
        // on as the listener argument.
        val adListener = activity as MaxDebuggerWaterfallSegmentsActivity
        val adItem = adUnitId as d2_2
        o_2.b(source as m_2, adItem, customReporting, adListener)
    }

    // OnConsentInfoUpdateSuccessListener
    override fun onConsentInfoUpdateSuccess() {
        a_2.c(source as a_2, adUnitId as Activity, ad as a_2.a_3)
    }

    // OnConsentInfoUpdateFailureListener
    override fun onConsentInfoUpdateFailure(consentError: FormError) {
        val Block = AppLog.tree
        Block.tag("w")
        Block.error("Consent info request error: " + consentError.errorCode + " -  " + consentError.message)
        // The failure is stored on the state before update, so the adapter receives it in the same
        // push. isUpdating is cleared and finishUpdate is called only after that, and the Action
        // runs last.
        val Block1 = SwipeCallbackAdapter.ConsentFailure(consentError, consentError.message)
        val other = source as SwipeCallbackAdapter.State
        other.error = Block1
        val Block2 = adUnitId as SwipeCallbackAdapter
        Block2.update(other)
        Block2.isUpdating = false
        Block2.finishUpdate()
        (ad as Action).invoke()
    }

    // OnPaidEventListener
    override fun onPaidEvent(paidValue: AdValue) {
        val reporter = (source as RewardedAdManager).reporter
        val responseInfo = (ad as RewardedAd).responseInfo
        // The adapter class name is read from the ad's own response info, so revenue is reported
        // against the mediation adapter that filled this ad.
        val mediationAdapterClassName = responseInfo.mediationAdapterClassName
        reporter.reportPaidEvent(adUnitId as String, paidValue, mediationAdapterClassName)
    }
}
