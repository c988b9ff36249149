// Stand-in for UMP's ConsentForm (the consent service, not rebuilt here); not the real SDK. Only
// the dismissal listener the app passes.
package com.google.android.ump

interface ConsentForm {
    fun interface OnConsentFormDismissedListener {
        fun onConsentFormDismissed(formError: FormError?)
    }
}
