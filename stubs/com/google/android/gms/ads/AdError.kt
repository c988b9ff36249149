// Stand-in for Google Mobile Ads' AdError (an ad service, not rebuilt here); not the real SDK.
// Only the members the app uses: a code, a message and a domain, printed by toString.
package com.google.android.gms.ads

open class AdError(val code: Int, val message: String, val domain: String) {
    /**
     * The SDK's toString gives JSON instead.
     */
    override fun toString(): String = "AdError(code=$code, message=$message, domain=$domain)"
}
