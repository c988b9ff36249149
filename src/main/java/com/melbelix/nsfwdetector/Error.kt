package com.melbelix.nsfwdetector

/**
 * Returned when the check fails or gives a label that is neither safe nor nsfw.
 */
data object Error : DetectResult
