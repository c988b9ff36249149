package com.melbelix.galberio.presentation.screens.paywalls.paywall6

import androidx.compose.runtime.Composable

/**
 * Built once when the object loads, so every use shares this same lambda instance.
 */
internal object ComposableSingletonsPaywall6 {
    // Shows the paywall screen with a fresh nav controller.
    internal val paywall6ScreenSample: @Composable () -> Unit = {
        ComposableSingletonsPaywall6Lambda1()
    }
}
