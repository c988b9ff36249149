/*
 * State emitted when the swap callback reports a failure result.
 */
package com.melbelix.galberio.presentation.screens.video.video_processing

data object GenerationVideoError : VideoGenerationUi
