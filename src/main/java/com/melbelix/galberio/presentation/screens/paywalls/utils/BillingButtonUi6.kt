/*
 * Holds one Apphud product together with the text and optional discount percentage-like value that
 * a paywall billing button displays.
 */
package com.melbelix.galberio.presentation.screens.paywalls.utils

import com.apphud.sdk.domain.ApphudProduct

data class BillingButtonUi6(
    val product: ApphudProduct,
    val title: String,
    val price: String?,
    val period: String,
    val alternativePrice:String,
    val alternativePeriod:String,
    val alternativePriceWithPeriod:String,
    val discount:Int?
)
