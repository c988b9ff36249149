/*
 * Turns the swapImage, targetImage and isCustomSwap arguments of a back-stack entry into
 * GenerationScreen parameters, with swapImage passed as imagePath. The screen is composed with the
 * NavHostController given at construction.
 */
package com.melbelix.galberio.presentation.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.melbelix.galberio.presentation.screens.images_swap.generating.GenerationScreen

class GenerationDestination(private val navController: NavHostController) {
    @OptIn(ExperimentalAnimationApi::class)
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        val swapImage = backStackEntry.arguments?.getString("swapImage")
        val targetImage = backStackEntry.arguments?.getString("targetImage")
        // Bundle.getBoolean already returns false for a missing key, and the elvis covers a null
        // bundle, so isCustomSwap is a plain Boolean that defaults to false.
        val isCustomSwap = backStackEntry.arguments?.getBoolean("isCustomSwap") ?: false

        GenerationScreen(
            navController = navController,
            imagePath = swapImage,
            targetImage = targetImage,
            isCustomSwap = isCustomSwap
        )
    }
}
