// Stand-in for Google Mobile Ads' LoadAdError (an ad service, not rebuilt here); not the real SDK.
// Only the members the app uses: the AdError fields and a response description.
package com.google.android.gms.ads

/**
 * The SDK types responseInfo as ResponseInfo, not String.
 */
class LoadAdError(code: Int, message: String, domain: String, val responseInfo: String?) :
    AdError(code, message, domain)
