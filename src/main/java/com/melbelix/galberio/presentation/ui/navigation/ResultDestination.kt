/*
 * Extracts imageUrl, filePath and isCustomSwap from a back-stack entry and composes ResultScreen
 * with them and the held NavHostController.
 */
package com.melbelix.galberio.presentation.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.melbelix.galberio.presentation.screens.images_swap.result.ResultScreen

class ResultDestination(private val navController: NavHostController) {
    @OptIn(ExperimentalAnimationApi::class)
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        val imageUrl = backStackEntry.arguments?.getString("imageUrl")
        val filePath = backStackEntry.arguments?.getString("filePath")
        // No default is applied here, unlike in GenerationDestination. isCustomSwap is a nullable
        // Boolean: it is null only when the entry has no bundle, and false when the bundle lacks
        // the key.
        val isCustomSwap = backStackEntry.arguments?.getBoolean("isCustomSwap")

        ResultScreen(
            navController = navController,
            imageUrl = imageUrl,
            filePath = filePath,
            isCustomSwap = isCustomSwap,
        )
    }
}
