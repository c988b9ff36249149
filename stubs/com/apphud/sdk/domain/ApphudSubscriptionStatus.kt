// Stand-in for the AppHud subscriptions SDK's subscription status (a billing service, not rebuilt
// here); not the real SDK.
package com.apphud.sdk.domain

enum class ApphudSubscriptionStatus {
    /**
     * The SDK's enum has no ACTIVE value; its live states are kinds such as TRIAL, REGULAR and
     * GRACE.
     */
    ACTIVE,
    EXPIRED,
}
