/*
 * Renders Paywall2Screen from the navigation controller alone, so no route arguments reach this
 * screen.
 */
package com.melbelix.galberio.presentation.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.melbelix.galberio.presentation.screens.paywalls.paywall2.Paywall2Screen

class Paywall2Destination(private val navController: NavHostController) {
    /**
     * Takes a back stack entry, giving it the same call shape as the other destination classes.
     */
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        // Paywall Screen 2
        Paywall2Screen(navController)
    }
}
