/*
 * Holds the sha256 and md5 hash strings that Gson reads from an upload response.
 */
package com.melbelix.galberio.data.network.api.replicate.image.upload_image

import com.google.gson.annotations.SerializedName

data class Checksums(
    @SerializedName("sha256") var sha256 : String? = null,
    @SerializedName("md5") var md5 : String? = null
)
