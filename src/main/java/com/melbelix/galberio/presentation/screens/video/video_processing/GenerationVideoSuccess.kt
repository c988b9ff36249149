/*
 * Final state carrying the URL returned by a successful swap.
 */
package com.melbelix.galberio.presentation.screens.video.video_processing

data class GenerationVideoSuccess(val videoUrl: String) : VideoGenerationUi
