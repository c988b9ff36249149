/*
 * Holds the URL of a finished video as the success case of VideoGenerationState.
 */
package app.video.processing

data class GenerationVideoSuccess(val videoUrl: String) : VideoGenerationState
