/*
 * Reads videoUrl and videoPath from a back-stack entry and composes VideoResult with them and the
 * NavHostController held since construction.
 */
package com.melbelix.galberio.presentation.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.melbelix.galberio.presentation.screens.video.video_result.VideoResult

class VideoResultDestination(private val navController: NavHostController) {
    @OptIn(ExperimentalAnimationApi::class)
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        val videoUrl = backStackEntry.arguments?.getString("videoUrl")
        // videoPath is passed as encodedShareVideoUrl and videoUrl as encodedVideoUrl. Both are
        // forwarded exactly as read, and each is null for a missing bundle or key.
        val videoPath = backStackEntry.arguments?.getString("videoPath")

        VideoResult(
            navController = navController,
            encodedVideoUrl = videoUrl,
            encodedShareVideoUrl = videoPath
        )
    }
}
