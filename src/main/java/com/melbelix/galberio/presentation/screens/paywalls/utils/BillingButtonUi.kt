/*
 * Display data for one paywall purchase button tied to a product; priceBeforeDiscount defaults to
 * null.
 */
package com.melbelix.galberio.presentation.screens.paywalls.utils

import com.apphud.sdk.domain.ApphudProduct

data class BillingButtonUi(
    val product: ApphudProduct,
    val title: String,
    val price: String,
    val alternativePrice: String?,
    val discount: Int?,
    val priceBeforeDiscount: String? = null
)
