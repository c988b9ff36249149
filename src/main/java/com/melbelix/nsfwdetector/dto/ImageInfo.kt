/*
 * Carries an image's filename, type and two integer dimensions, mapped by Gson from snake_case
 * JSON keys.
 */
package com.melbelix.nsfwdetector.dto

import com.google.gson.annotations.SerializedName

data class ImageInfo(

        @SerializedName("filename")
        var filename: String? = null,

        @SerializedName("img_type")
        var imgType: String? = null,

        @SerializedName("img_dim_x")
        var imgDimX: Int? = null,

        @SerializedName("img_dim_y")
        var imgDimY: Int? = null

)
