/*
 * Renders Paywall7PriceComponent with two fixed sample buttons whose Apphud products are built
 * from nulls and literal strings, with selectedIndex fixed at 0. Both buttons share title, prices,
 * trial and discount; only alternativePeriod differs.
 */
package com.melbelix.galberio.presentation.screens.paywalls.paywall7

import androidx.compose.runtime.Composable
import com.apphud.sdk.domain.ApphudProduct

internal object ComposableSingletonsPaywall7PriceComponentLambda1 {
    @Composable
    operator fun invoke() {
        val mainButton = BillingButtonUi7(
            product = ApphudProduct(null, "null", null, "null", null, null, null, null, null, null),
            title = "Yearly",
            price = "USD 99.99 per year",
            alternativePrice = "USD 8.33/week",
            alternativePeriod = "",
            trial = false,
            discount = 80
        )
        // Only this button sets alternativePeriod, so the sample shows both the empty case and the
        // filled case.
        val auxiliaryButton = BillingButtonUi7(
            product = ApphudProduct(null, "null", null, "null", null, null, null, null, null, null),
            title = "Yearly",
            price = "USD 99.99 per year",
            alternativePrice = "USD 8.33/week",
            alternativePeriod = "USD 22.56",
            trial = false,
            discount = 80
        )
        // The callback ignores the index it gets, so selecting a button never moves selectedIndex
        // off 0.
        val onButtonClicked = { _: Int -> }
        Paywall7PriceComponent(
            billingButtonTopUi = mainButton,
            billingButtonBottomUi = auxiliaryButton,
            selectedIndex = 0,
            onItemSelected = onButtonClicked
        )
    }
}
