// Stand-in for the AppHud subscriptions SDK's subscription type (a billing service, not rebuilt
// here); not the real SDK.
package com.apphud.sdk.domain

data class ApphudSubscription(
    val productId: String,
    val status: ApphudSubscriptionStatus,
) {
    fun isActive(): Boolean = status == ApphudSubscriptionStatus.ACTIVE
}
