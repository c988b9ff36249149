/*
 * Pulls the videoUrl string from a back-stack entry and composes VideoPreviewScreen with it as
 * selectedVideoLink. The NavHostController passed to the constructor goes to the screen as well.
 */
package com.melbelix.galberio.presentation.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.melbelix.galberio.presentation.screens.video.video_preview.VideoPreviewScreen

class VideoPreviewDestination(private val navController: NavHostController) {
    @OptIn(ExperimentalAnimationApi::class)
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // This is null when the entry has no argument bundle or no videoUrl key, and it is
        // forwarded to the screen unchanged.
        val getVideoUrl = backStackEntry.arguments?.getString("videoUrl")

        VideoPreviewScreen(
            navController = navController,
            selectedVideoLink = getVideoUrl
        )
    }
}
