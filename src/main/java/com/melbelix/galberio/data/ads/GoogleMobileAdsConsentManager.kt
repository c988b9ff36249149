package com.melbelix.galberio.data.ads

import android.app.Activity
import android.content.Context
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

/** Class to manage Google Mobile Ads SDK consent and Privacy Options. */
class GoogleMobileAdsConsentManager private constructor(context: Context) {

    /** An interface to listen for the result of the consent gathering process. */
    fun interface OnConsentGatheringCompleteListener {

        /** Called when the consent gathering process is complete. */
        fun consentGatheringComplete(error: FormError?)
    }

    // Used to determine if additional consent is needed in the current session.
    private val consentInformation: ConsentInformation = UserMessagingPlatform.getConsentInformation(context)

    /** Returns true if the app can request ads. */
    val canRequestAds: Boolean
        get() = consentInformation.canRequestAds()

    /** Returns true if the privacy options entry point is required. */
    val isPrivacyOptionsRequired: Boolean
        get() = (consentInformation.privacyOptionsRequirementStatus
                == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED)

    /**
     * Sends a request to check the app's consent information and loads a consent form if required.
     */
    fun gatherConsent(
        activity: Activity,
        onConsentGatheringCompleteListener: OnConsentGatheringCompleteListener
    ) {
        val params = ConsentRequestParameters.Builder()
            .build()

        // The listener is called once, with the form error (null on success) or with the update
        // error.
        consentInformation.requestConsentInfoUpdate(
            activity,
            params,
            {
                // Shows the form only when the consent status requires one; otherwise the callback
                // runs without showing anything.
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { loadAndShowError ->
                    // Consent has been gathered.
                    onConsentGatheringCompleteListener.consentGatheringComplete(loadAndShowError)
                }
            },
            { requestConsentError ->
                onConsentGatheringCompleteListener.consentGatheringComplete(requestConsentError)
            }
        )
    }

    /** Shows the privacy options form. */
    fun showPrivacyOptionsForm(
        activity: Activity,
        onConsentFormDismissedListener: ConsentForm.OnConsentFormDismissedListener
    ) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity, onConsentFormDismissedListener)
    }

    companion object {
        /**
         * Volatile makes the instance written inside the lock visible to the unlocked first read
         * on other threads.
         */
        @Volatile
        private var instance: GoogleMobileAdsConsentManager? = null

        fun getInstance(context: Context) =
            instance ?: synchronized(this) {
                // Checked again under the lock so two racing callers cannot both construct an
                // instance; only the first caller's context is used, and later contexts are
                // ignored.
                instance ?: GoogleMobileAdsConsentManager(context).also { instance = it }
            }
    }
}
