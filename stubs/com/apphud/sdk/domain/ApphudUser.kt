// Stand-in for the AppHud subscriptions SDK's user type (a billing service, not rebuilt here);
// not the real SDK.
package com.apphud.sdk.domain

data class ApphudUser(
    val userId: String,
)
