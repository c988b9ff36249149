/*
 * Pairs a purchasable product with the price text shown for it.
 */
package com.melbelix.galberio.presentation.screens.paywalls.utils

import com.apphud.sdk.domain.ApphudProduct

data class BillingButtonUi2(
    val product: ApphudProduct,
    val price: String
)
