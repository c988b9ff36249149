/*
 * Renders Paywall6Screen with a nav controller remembered across recompositions, passing null for
 * its two remaining arguments.
 */
package com.melbelix.galberio.presentation.screens.paywalls.paywall6

import androidx.compose.runtime.Composable
import androidx.navigation.compose.rememberNavController

internal object ComposableSingletonsPaywall6Lambda1 {
    @Composable
    operator fun invoke() {
        val navController = rememberNavController()
        Paywall6Screen(navController, null, null)
    }
}
