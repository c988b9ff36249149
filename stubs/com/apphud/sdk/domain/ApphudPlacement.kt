// Stand-in for the AppHud subscriptions SDK's placement type (a billing service, not rebuilt
// here); not the real SDK.
package com.apphud.sdk.domain

data class ApphudPlacement(
    val identifier: String,
    val paywall: ApphudPaywall?,
)
