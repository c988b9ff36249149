/*
 * Renders Paywall5Screen with the navigation controller and the previousScreen and
 * previousScreenId values read from the back stack entry.
 */
package com.melbelix.galberio.presentation.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.melbelix.galberio.presentation.screens.paywalls.paywall5.Paywall5Screen

class Paywall5Destination(private val navController: NavHostController) {
    /**
     * Each argument is null when the entry has no arguments bundle or that key is missing, and the
     * screen receives that null unchanged.
     */
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        // Paywall Screen 5
        Paywall5Screen(
            navController = navController,
            previousScreen = backStackEntry.arguments?.getString("previousScreen"),
            previousScreenId = backStackEntry.arguments?.getString("previousScreenId")
        )
    }
}
