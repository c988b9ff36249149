/*
 * Gson model of the inputs a prediction echoes back; a field stays null when the JSON omits it.
 */
package com.melbelix.galberio.data.network.api.replicate.image.result

import com.google.gson.annotations.SerializedName

data class Input(
    @SerializedName("swap_image")
    var swapImage: String? = null,
    @SerializedName("target_image")
    var targetImage: String? = null,
    @SerializedName("disable_safety_checker")
    var disableSafetyChecker: Boolean? = null
)
