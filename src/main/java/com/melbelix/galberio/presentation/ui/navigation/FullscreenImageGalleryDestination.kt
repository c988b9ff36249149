/*
 * Lets FullscreenImageGalleryScreen be used as a callable destination. Invoking an instance with
 * an animation scope and a back-stack entry composes that screen with the stored NavHostController
 * and reads no arguments from the entry.
 */
package com.melbelix.galberio.presentation.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.melbelix.galberio.presentation.screens.gallery.watch_image.FullscreenImageGalleryScreen

class FullscreenImageGalleryDestination(private val navController: NavHostController) {
    @OptIn(ExperimentalAnimationApi::class)
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        FullscreenImageGalleryScreen(navController = navController)
    }
}
