/*
 * Forwards the faceImageLink and videoLink arguments of a back-stack entry, unchanged and under
 * the same names, to VideoProcessing. The screen is composed with the NavHostController held by
 * the instance.
 */
package com.melbelix.galberio.presentation.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.melbelix.galberio.presentation.screens.video.video_processing.VideoProcessing

class VideoProcessingDestination(private val navController: NavHostController) {
    @OptIn(ExperimentalAnimationApi::class)
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Each lookup returns null if the bundle is missing or lacks the key, so VideoProcessing
        // receives nullable strings.
        val faceImageLink = backStackEntry.arguments?.getString("faceImageLink")
        val videoLink = backStackEntry.arguments?.getString("videoLink")

        VideoProcessing(
            navController = navController,
            faceImageLink = faceImageLink,
            videoLink = videoLink
        )
    }
}
