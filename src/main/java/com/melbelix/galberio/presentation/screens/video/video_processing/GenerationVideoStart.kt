/*
 * Marks generation as running; testUi emits it before its delayed success.
 */
package com.melbelix.galberio.presentation.screens.video.video_processing

data object GenerationVideoStart : VideoGenerationUi
