// Stand-in for the AppHud subscriptions SDK's product type (a billing service, not rebuilt here);
// not the real SDK. It wraps Play Billing's real ProductDetails when the store has loaded them.
package com.apphud.sdk.domain

import com.android.billingclient.api.ProductDetails

data class ApphudProduct(
    val id: String?,
    val productId: String,
    val name: String?,
    val store: String,
    val basePlanId: String?,
    val productDetails: ProductDetails?,
    val paywallId: String?,
    val paywallIdentifier: String?,
    val placementId: String?,
    val placementIdentifier: String?,
) {
    /** The store's subscription offers of this product, or null when no details are loaded. */
    fun subscriptionOfferDetails(): List<ProductDetails.SubscriptionOfferDetails>? =
        productDetails?.subscriptionOfferDetails
}
