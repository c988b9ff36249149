/*
 * Groups gallery entries under an optional type string; the list starts empty.
 */
package com.melbelix.galberio.data.network.remote_config

import com.google.gson.annotations.SerializedName

data class GalleryItems(
    @SerializedName("type")
    var type: String? = null,

    @SerializedName("itemsList")
    var itemsList: ArrayList<GalleryItem> = ArrayList()
)
