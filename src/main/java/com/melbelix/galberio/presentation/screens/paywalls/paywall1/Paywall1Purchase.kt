package com.melbelix.galberio.presentation.screens.paywalls.paywall1

import android.app.Activity

import com.apphud.sdk.domain.ApphudProduct
import com.melbelix.galberio.presentation.screens.paywalls.PaywallViewModel

/**
 * Suspends until the view model's purchase call for the product returns.
 */
suspend fun purchaseSelected(viewModel: PaywallViewModel, activity: Activity, product: ApphudProduct) {
    viewModel.makePurchase(activity, product)
}
