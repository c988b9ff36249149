/*
 * One preset image: only previewLink may be null, while premium and gender are plain Int codes.
 */
package com.melbelix.galberio.data.network.remote_config

import com.google.gson.annotations.SerializedName

data class ImagesRemote(
    @SerializedName("presetLink")
    var presetLink: String,

    @SerializedName("previewLink")
    var previewLink: String?,

    @SerializedName("premium")
    var premium: Int,

    @SerializedName("gender")
    var gender: Int
)
