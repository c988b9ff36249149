/*
 * Button data variant where the main price may be null but alternative price and period must be
 * present.
 */
package com.melbelix.galberio.presentation.screens.paywalls.utils

import com.apphud.sdk.domain.ApphudProduct

data class BillingButtonUi4(
    val product: ApphudProduct,
    val title: String,
    val price: String?,
    val alternativePrice: String,
    val alternativePeriod: String,
    val discount: Int?
)
