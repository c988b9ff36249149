/*
 * One titled category of images parsed from configuration JSON; images defaults to an empty list.
 */
package com.melbelix.galberio.data.network.remote_config

import com.google.gson.annotations.SerializedName

data class CategoriesRemote(
    @SerializedName("category_title")
    var categoryTitle: String,

    @SerializedName("images")
    var images: ArrayList<ImagesRemote> = ArrayList()
)
