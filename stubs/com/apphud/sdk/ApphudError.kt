// Stand-in for the AppHud subscriptions SDK's error type (a billing service, not rebuilt here);
// not the real SDK.
package com.apphud.sdk

class ApphudError(override val message: String) : Exception(message)
