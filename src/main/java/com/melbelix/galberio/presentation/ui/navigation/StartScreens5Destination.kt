/*
 * Renders StartScreens5 with the navigation controller alone, so nothing from the back stack entry
 * reaches the screen.
 */
package com.melbelix.galberio.presentation.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.melbelix.galberio.presentation.screens.start_voronka.screens.StartScreens5

class StartScreens5Destination(private val navController: NavHostController) {
    /**
     * Takes an entry so that a route calls this class the same way as the other destinations.
     */
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        // Start Screen 5
        StartScreens5(navController)
    }
}
