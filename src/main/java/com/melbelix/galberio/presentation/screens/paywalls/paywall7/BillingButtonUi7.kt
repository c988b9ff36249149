/*
 * Holds the display data for one paywall7 billing button that wraps an Apphud product; price and
 * discount may be null.
 */
package com.melbelix.galberio.presentation.screens.paywalls.paywall7

import com.apphud.sdk.domain.ApphudProduct

data class BillingButtonUi7(
    val product: ApphudProduct,
    val title: String,
    val price: String?,
    val alternativePrice: String,
    val alternativePeriod: String,
    val trial: Boolean,
    val discount: Int?,
)
