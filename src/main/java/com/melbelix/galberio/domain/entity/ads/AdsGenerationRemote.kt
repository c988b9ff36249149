/*
 * Gson maps the JSON keys "free" and "ads" onto these two mutable counts.
 */
package com.melbelix.galberio.domain.entity.ads

import com.google.gson.annotations.SerializedName

data class AdsGenerationRemote(
    @SerializedName("free")
    var free: Int,
    @SerializedName("ads")
    var ads: Int
)
