/*
 * Gson request body holding a version string and an input that defaults to a new SwapImageInput.
 */
package com.melbelix.galberio.data.network.api.replicate.image.swap_image

import com.google.gson.annotations.SerializedName

data class SwapImageRequest(
    @SerializedName("version") var version : String? = null,
    @SerializedName("input") var input : SwapImageInput? = SwapImageInput()
)
