/*
 * Top-level gallery configuration: a list of typed item groups, empty by default.
 */
package com.melbelix.galberio.data.network.remote_config

import com.google.gson.annotations.SerializedName

data class GalleryNoItemRemote(
    @SerializedName("items")
    var items: ArrayList<GalleryItems> = ArrayList()
)
