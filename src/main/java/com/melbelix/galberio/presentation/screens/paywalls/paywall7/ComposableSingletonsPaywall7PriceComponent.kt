package com.melbelix.galberio.presentation.screens.paywalls.paywall7

import androidx.compose.runtime.Composable

/**
 * Built once when the object loads, so every use shares this same lambda instance.
 */
internal object ComposableSingletonsPaywall7PriceComponent {
    // Shows the price component with sample products.
    internal val priceComponentSample: @Composable () -> Unit = {
        ComposableSingletonsPaywall7PriceComponentLambda1()
    }
}
