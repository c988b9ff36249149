/*
 * Forwards a purchase of the chosen product to the paywall view model, passing along the activity
 * that hosts the billing flow.
 */
package com.melbelix.galberio.presentation.screens.paywalls.paywall7

import android.app.Activity
import com.apphud.sdk.domain.ApphudProduct
import com.melbelix.galberio.presentation.screens.paywalls.PaywallViewModel

suspend fun makeSelectedPurchase(
    viewModel: PaywallViewModel,
    activity: Activity,
    selectedProduct: ApphudProduct
) {
    viewModel.makePurchase(activity, selectedProduct)
}
