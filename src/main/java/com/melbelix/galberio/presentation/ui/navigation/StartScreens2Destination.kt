/*
 * Composes StartScreens2 when the instance is invoked, passing the stored NavHostController
 * positionally as its first argument. Nothing from the scope or the back-stack entry is forwarded.
 */
package com.melbelix.galberio.presentation.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.melbelix.galberio.presentation.screens.start_voronka.screens.StartScreens2

class StartScreens2Destination(private val navController: NavHostController) {
    @OptIn(ExperimentalAnimationApi::class)
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
       StartScreens2(navController)
    }
}
