/*
 * Gson model for one video entry, where each @SerializedName key fills a mutable field and
 * should_show_video lands in shouldShowVideo.
 */
package com.melbelix.galberio.data.network.remote_config

import com.google.gson.annotations.SerializedName

data class VideoItemRemote(
    @SerializedName("videoPreviewLink")
    var videoPreviewLink: String,

    @SerializedName("videoMainLink")
    var videoMainLink: String,

    @SerializedName("imagePreviewLink")
    var imagePreviewLink: String,

    @SerializedName("should_show_video")
    var shouldShowVideo: Boolean,

    @SerializedName("premium")
    var premium: Int,

    @SerializedName("gender")
    var gender: Int
)
