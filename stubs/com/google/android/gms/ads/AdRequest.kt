// Stand-in for Google Mobile Ads' AdRequest (an ad service, not rebuilt here); not the real SDK.
// Only the members the app calls: a request carries nothing and is built from an empty builder.
package com.google.android.gms.ads

class AdRequest private constructor() {
    class Builder {
        fun build(): AdRequest = AdRequest()
    }
}
