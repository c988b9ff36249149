/*
 * Gson maps these fields to the JSON input of an image swap request; unset string fields stay
 * null.
 */
package com.melbelix.galberio.data.network.api.replicate.image.swap_image

import com.google.gson.annotations.SerializedName

data class SwapImageInput(
    @SerializedName("swap_image") var swapImage : String? = null,
    @SerializedName("target_image") var targetImage : String? = null,
    @SerializedName("disable_safety_checker") val disableSafetyChecker : Boolean = true
)
