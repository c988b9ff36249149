/*
 * Gson model of the cancel and get links sent with a prediction.
 */
package com.melbelix.galberio.data.network.api.replicate.image.result

import com.google.gson.annotations.SerializedName

data class Urls(
    @SerializedName("cancel")
    var cancel: String? = null,
    @SerializedName("get")
    var get: String? = null
)
