/*
 * NSFW check result; nsfwProbability stays null when the response omits it, so callers must handle
 * null.
 */
package com.melbelix.galberio.data.network.api.falai.image.response

import com.google.gson.annotations.SerializedName

data class NsfwResponse(
    @SerializedName("nsfw_probability")
    var nsfwProbability: Double? = null
)
