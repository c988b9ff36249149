/*
 * Metadata of one returned image, mapped from snake_case JSON keys such as file_size and
 * content_type; width, height and size parse as integers.
 */
package com.melbelix.galberio.data.network.api.falai.image.response

import com.google.gson.annotations.SerializedName

data class ImageDetails(
    @SerializedName("url")
    val url: String,
    @SerializedName("file_size")
    val fileSize: Int,
    @SerializedName("height")
    val height: Int,
    @SerializedName("file_name")
    val fileName: String,
    @SerializedName("content_type")
    val contentType: String,
    @SerializedName("width")
    val width: Int
)
