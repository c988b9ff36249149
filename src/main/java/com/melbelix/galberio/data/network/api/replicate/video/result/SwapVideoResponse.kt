package com.melbelix.galberio.data.network.api.replicate.video.result

import com.google.gson.annotations.SerializedName
import com.melbelix.galberio.data.network.api.replicate.image.result.Metrics
import com.melbelix.galberio.data.network.api.replicate.image.result.Urls
import com.melbelix.galberio.data.network.api.replicate.video.swap.SwapVideoInput

/**
 * A video prediction as the API returns it; output holds the url of the swapped video.
 */
data class SwapVideoResponse(
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("model")
    var model: String? = null,
    @SerializedName("version")
    var version: String? = null,
    @SerializedName("input")
    var input: SwapVideoInput? = SwapVideoInput(),
    @SerializedName("logs")
    var logs: String? = null,
    @SerializedName("output")
    var output: String? = null,
    @SerializedName("error")
    var error: String? = null,
    @SerializedName("status")
    var status: String? = null,
    @SerializedName("created_at")
    var createdAt: String? = null,
    @SerializedName("started_at")
    var startedAt: String? = null,
    @SerializedName("completed_at")
    var completedAt: String? = null,
    @SerializedName("urls")
    var urls: Urls? = Urls(),
    @SerializedName("metrics")
    var metrics: Metrics? = Metrics()
)
