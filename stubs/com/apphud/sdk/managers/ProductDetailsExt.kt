// Stand-in for the AppHud subscriptions SDK's ProductDetails helpers (a billing service, not
// rebuilt here); not the real SDK. They read Play Billing's real ProductDetails.
package com.apphud.sdk.managers

import com.android.billingclient.api.ProductDetails

/** The recurring billing period (ISO 8601, e.g. "P1W") of the first offer: its last phase. */
fun ProductDetails.subscriptionPeriod(): String? =
    subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.lastOrNull()?.billingPeriod

/** The currency code of the first offer's first phase. */
fun ProductDetails.priceCurrencyCode(): String? =
    subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.priceCurrencyCode
