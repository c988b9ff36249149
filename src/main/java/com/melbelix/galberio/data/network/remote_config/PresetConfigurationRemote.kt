/*
 * Root of the preset configuration JSON, holding the category list under the categories key.
 */
package com.melbelix.galberio.data.network.remote_config

import com.google.gson.annotations.SerializedName

data class PresetConfigurationRemote(
    @SerializedName("categories")
    var categories: ArrayList<CategoriesRemote> = ArrayList()
)
