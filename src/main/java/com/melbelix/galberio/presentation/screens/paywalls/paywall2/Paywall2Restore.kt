/*
 * Suspends until the view model's restorePurchases call returns, adding nothing else.
 */
package com.melbelix.galberio.presentation.screens.paywalls.paywall2

import com.melbelix.galberio.presentation.screens.paywalls.PaywallViewModel

suspend fun restorePurchases(viewModel: PaywallViewModel) {
    viewModel.restorePurchases()
}
