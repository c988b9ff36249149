/*
 * One gallery entry with item and preview links and a category title; premium is a Long, not a
 * Boolean.
 */
package com.melbelix.galberio.data.network.remote_config

import com.google.gson.annotations.SerializedName

data class GalleryItem(
    @SerializedName("itemLink")
    var itemLink: String,

    @SerializedName("imagePreviewLink")
    var imagePreviewLink: String,

    @SerializedName("categoryTitle")
    var categoryTitle: String,

    @SerializedName("premium")
    var premium: Long
)
