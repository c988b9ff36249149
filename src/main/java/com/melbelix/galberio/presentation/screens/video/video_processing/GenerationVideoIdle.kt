/*
 * Initial uiState value, before any generation has been requested.
 */
package com.melbelix.galberio.presentation.screens.video.video_processing

data object GenerationVideoIdle : VideoGenerationUi
