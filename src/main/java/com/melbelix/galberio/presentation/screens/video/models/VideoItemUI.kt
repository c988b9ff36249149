/*
 * Immutable UI model for one video entry, with its preview, main and image links plus display
 * flags.
 */
package com.melbelix.galberio.presentation.screens.video.models

data class VideoItemUI(
    val videoPreviewLink: String,
    val videoMainLink: String,
    val imagePreviewLink: String,
    val shouldShowVideo: Boolean,
    val premium: Int,
    val gender: Int,
)
