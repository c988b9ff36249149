/*
 * Response of the face-swap call, wrapping the single result image under the "image" key.
 */
package com.melbelix.galberio.data.network.api.falai.image.response

import com.google.gson.annotations.SerializedName

data class ImageResponse(
    @SerializedName("image")
    val image: ImageDetails
)
