/*
 * Reads three string arguments from a back-stack entry and composes TemplatePreviewScreen with
 * them and the held NavHostController.
 */
package com.melbelix.galberio.presentation.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.melbelix.galberio.presentation.screens.images_swap.template_preview.TemplatePreviewScreen

class TemplatePreviewDestination(private val navController: NavHostController) {
    @OptIn(ExperimentalAnimationApi::class)
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Route keys and screen parameter names differ: imageUrl becomes presetLink,
        // previewImageUrl becomes previewLink, and category stays category. Each value is null
        // when the bundle or the key is absent, and the screen receives it unchanged.
        val getTemplateImageUrl = backStackEntry.arguments?.getString("imageUrl")
        val getPreviewImageUrl = backStackEntry.arguments?.getString("previewImageUrl")
        val getCategory = backStackEntry.arguments?.getString("category")

        TemplatePreviewScreen(
            navController = navController,
            presetLink = getTemplateImageUrl,
            previewLink = getPreviewImageUrl,
            category = getCategory
        )
    }
}
