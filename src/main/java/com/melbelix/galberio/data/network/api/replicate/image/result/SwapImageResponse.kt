/*
 * Gson model of one image prediction, parsed from the replies to both starting and fetching a
 * prediction. Its output field holds a single string.
 */
package com.melbelix.galberio.data.network.api.replicate.image.result

import com.google.gson.annotations.SerializedName

data class SwapImageResponse(
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("model")
    var model: String? = null,
    @SerializedName("version")
    var version: String? = null,
    @SerializedName("input")
    var input: Input? = Input(),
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
