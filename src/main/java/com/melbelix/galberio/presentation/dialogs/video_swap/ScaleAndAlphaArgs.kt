/*
 * Bundles start and end scale and alpha values into one value.
 */
package com.melbelix.galberio.presentation.dialogs.video_swap

data class ScaleAndAlphaArgs(
    val fromScale: Float,
    val toScale: Float,
    val fromAlpha: Float,
    val toAlpha: Float
)
