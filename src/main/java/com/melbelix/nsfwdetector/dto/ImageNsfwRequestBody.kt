/*
 * Wraps one base64 string, serialized by Gson under the key base64.
 */
package com.melbelix.nsfwdetector.dto

import com.google.gson.annotations.SerializedName

data class ImageNsfwRequestBody(

        @SerializedName("base64")
        var base64: String? = null

)
