/*
 * Wraps a version string and the nested input, which defaults to an empty SwapVideoInput, not
 * null.
 */
package com.melbelix.galberio.data.network.api.replicate.video.swap

import com.google.gson.annotations.SerializedName

data class SwapVideoRequest(
    @SerializedName("version")
    var version: String? = null,
    @SerializedName("input")
    var input: SwapVideoInput? = SwapVideoInput()
)
