/*
 * Renders the splash screen and hands it only the navigation controller, so no route arguments are
 * read.
 */
package com.melbelix.galberio.presentation.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.melbelix.galberio.presentation.screens.splash.SplashScreen

class SplashDestination(private val navController: NavHostController) {
    /**
     * Takes a back stack entry to match the call shape of the other destination classes.
     */
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        // Splash screen
        SplashScreen(navController)
    }
}
