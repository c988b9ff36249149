/*
 * Gson wrapper for the "videos" JSON array, holding an empty list by default.
 */
package com.melbelix.galberio.data.network.remote_config

import com.google.gson.annotations.SerializedName

data class VideosRemote(
    @SerializedName("videos")
    var videos: ArrayList<VideoItemRemote> = arrayListOf()
)
