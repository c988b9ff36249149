// Stand-in for Google Mobile Ads' AdValue (an ad service, not rebuilt here); not the real SDK.
// The value of one paid event: micros of a currency, and how precise the value is.
package com.google.android.gms.ads

class AdValue(val precisionType: Int, val currencyCode: String, val valueMicros: Long) {
    companion object {
        const val PRECISION_UNKNOWN = 0
    }
}
