// Stand-in for the AppHud subscriptions SDK's paywall type (a billing service, not rebuilt here);
// not the real SDK. Only what the app uses: identifier, name, products and copy(products = ...).
package com.apphud.sdk.domain

data class ApphudPaywall(
    val id: String,
    val name: String,
    val identifier: String,
    val default: Boolean,
    val json: Map<String, Any>?,
    val products: List<ApphudProduct>?,
    val experimentName: String?,
    val variationName: String?,
    val parentPaywallIdentifier: String?,
    val placementIdentifier: String?,
    val placementId: String?,
)
