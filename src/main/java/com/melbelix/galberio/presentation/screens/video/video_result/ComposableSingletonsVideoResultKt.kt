/*
 * Composable sample that renders VideoResult with empty encoded URLs and a freshly remembered nav
 * controller.
 */
package com.melbelix.galberio.presentation.screens.video.video_result

import androidx.compose.runtime.Composable
import androidx.navigation.compose.rememberNavController

@Suppress("ktlint", "detekt")
internal val videoResultSample: @Composable (() -> Unit) = {
    VideoResult(encodedVideoUrl = "", encodedShareVideoUrl = "", navController = rememberNavController())
}
