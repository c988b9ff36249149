/*
 * Holds the get URL that Gson reads from the urls object.
 */
package com.melbelix.galberio.data.network.api.replicate.image.upload_image

import com.google.gson.annotations.SerializedName

data class UrlsUploadImage(
    @SerializedName("get") var get : String? = null,
)
