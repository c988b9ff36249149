/*
 * JSON body for the NSFW check, naming the image by URL.
 */
package com.melbelix.galberio.data.network.api.falai.image.request

import com.google.gson.annotations.SerializedName

data class NsfwRequest(
    @SerializedName("image_url")
    val imageUrl: String
)
