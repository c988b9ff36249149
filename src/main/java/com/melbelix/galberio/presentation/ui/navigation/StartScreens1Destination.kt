/*
 * Lets StartScreens1 be reached as a destination object. Calling the instance with a scope and a
 * back-stack entry composes StartScreens1 and hands over only the NavHostController supplied at
 * construction.
 */
package com.melbelix.galberio.presentation.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.melbelix.galberio.presentation.screens.start_voronka.screens.StartScreens1

class StartScreens1Destination(private val navController: NavHostController) {
    @OptIn(ExperimentalAnimationApi::class)
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        StartScreens1(navController = navController)
    }
}
