/*
 * Closed set of states for the video generation screen's uiState.
 */
package com.melbelix.galberio.presentation.screens.video.video_processing

sealed interface VideoGenerationUi
