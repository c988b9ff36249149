/*
 * Suspends while the view model's restorePurchases runs, adding no logic of its own.
 */
package com.melbelix.galberio.presentation.screens.paywalls.paywall5

import com.melbelix.galberio.presentation.screens.paywalls.PaywallViewModel

internal suspend fun paywall5Restore(
    viewModel: PaywallViewModel
) {
    viewModel.restorePurchases()
}
