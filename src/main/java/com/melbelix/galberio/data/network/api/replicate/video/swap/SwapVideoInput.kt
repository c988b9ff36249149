/*
 * Holds the two inputs of a video swap request, keyed by snake_case JSON names.
 */
package com.melbelix.galberio.data.network.api.replicate.video.swap

import com.google.gson.annotations.SerializedName

data class SwapVideoInput(
    @SerializedName("swap_image")
    var swapImage: String? = null,

    @SerializedName("target_video")
    var targetVideo: String? = null
)
