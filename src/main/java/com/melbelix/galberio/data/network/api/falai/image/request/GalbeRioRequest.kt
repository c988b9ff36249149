/*
 * JSON body for the face-swap call; the safety-checker flag defaults to false and Gson still sends
 * it.
 */
package com.melbelix.galberio.data.network.api.falai.image.request

import com.google.gson.annotations.SerializedName

data class GalbeRioRequest(
    @SerializedName("base_image_url")
    val baseImageUrl: String,
    @SerializedName("swap_image_url")
    val swapImageUrl: String,
    @SerializedName("enable_safety_checker")
    val enableSafetyChecker: Boolean = false
)
