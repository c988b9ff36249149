/*
 * Holds a composable lambda that draws BottomNavigationBar with a new nav controller and the Home
 * route as its start destination, so the bar can be shown on its own.
 */
package com.melbelix.galberio.presentation.screens.main

import androidx.compose.runtime.Composable
import androidx.navigation.compose.rememberNavController
import com.melbelix.galberio.presentation.ui.navigation.BottomScreens

object ComposableSingletonsMainScreen {
    internal val bottomNavigationBarSample: @Composable () -> Unit = {
        BottomNavigationBar(
            navController = rememberNavController(),
            startDestination = BottomScreens.Home.route
        )
    }
}
