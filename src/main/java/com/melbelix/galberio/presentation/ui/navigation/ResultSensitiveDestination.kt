/*
 * Composes ResultSensitiveScreen with the NavHostController captured at construction whenever the
 * instance is invoked. Nothing from the animation scope or the back-stack entry it receives is
 * passed on.
 */
package com.melbelix.galberio.presentation.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.melbelix.galberio.presentation.screens.result_sensitive.ResultSensitiveScreen

class ResultSensitiveDestination(private val navController: NavHostController) {
    @OptIn(ExperimentalAnimationApi::class)
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        ResultSensitiveScreen(navController = navController)
    }
}
