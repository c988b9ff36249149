// Stand-in for Google Mobile Ads' OnPaidEventListener (an ad service, not rebuilt here); not the
// real SDK.
package com.google.android.gms.ads

fun interface OnPaidEventListener {
    fun onPaidEvent(adValue: AdValue)
}
