/*
 * Holds one category name and its score, read or written by Gson.
 */
package com.melbelix.nsfwdetector.dto

import com.google.gson.annotations.SerializedName

data class CatScores(

        @SerializedName("category_name")
        var categoryName: String? = null,

        @SerializedName("score")
        var score: Double? = null

)
