/*
 * Renders the bottom-navigation screen for one back stack entry, passing along that entry's
 * optional startDestination argument, which may be null.
 */
package com.melbelix.galberio.presentation.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.melbelix.galberio.presentation.screens.main.BottomNavigationBar

/**
 * Keeps the controller so that a route can call the instance like a function with each entry.
 */
class MainDestination(private val navController: NavHostController) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        // Main screen with bottom navigation
        BottomNavigationBar(navController, backStackEntry.arguments?.getString("startDestination"))
    }
}
