/*
 * Suspends while the paywall view model restores purchases.
 */
package com.melbelix.galberio.presentation.screens.paywalls.paywall7

import com.melbelix.galberio.presentation.screens.paywalls.PaywallViewModel

suspend fun restoreViewModelPurchases(viewModel: PaywallViewModel) {
    viewModel.restorePurchases()
}
