package com.melbelix.galberio.presentation.screens.paywalls.paywall7

import androidx.compose.runtime.Composable

/**
 * Built once when the object loads, so every use shares this same lambda instance.
 */
internal object ComposableSingletonsPaywall7 {
    // Shows the paywall screen with a fresh nav controller.
    internal val paywall7ScreenSample: @Composable () -> Unit = {
        ComposableSingletonsPaywall7Lambda1()
    }
}
