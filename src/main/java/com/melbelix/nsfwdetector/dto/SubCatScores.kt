/*
 * Same shape as CatScores: one sub-category name and score, mapped by Gson.
 */
package com.melbelix.nsfwdetector.dto

import com.google.gson.annotations.SerializedName

data class SubCatScores(

        @SerializedName("category_name")
        var categoryName: String? = null,

        @SerializedName("score")
        var score: Double? = null

)
