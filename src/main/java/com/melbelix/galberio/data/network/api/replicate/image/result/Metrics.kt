/*
 * Gson model of prediction metrics; predictTime stays null when not reported.
 */
package com.melbelix.galberio.data.network.api.replicate.image.result

import com.google.gson.annotations.SerializedName

data class Metrics(
    @SerializedName("predict_time")
    var predictTime: Double? = null
)
