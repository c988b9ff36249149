/*
 * Suspends while the view model's makePurchase runs a purchase of the given Apphud product from
 * the given activity.
 */
package com.melbelix.galberio.presentation.screens.paywalls.paywall5

import android.app.Activity

import com.apphud.sdk.domain.ApphudProduct
import com.melbelix.galberio.presentation.screens.paywalls.PaywallViewModel

internal suspend fun paywall5Purchase(
    viewModel: PaywallViewModel,
    activity: Activity,
    product: ApphudProduct
) {
    viewModel.makePurchase(
        activity,
        product
    )
}
