/*
 * Groups image info, top category, sub-category and both score lists, mapped by Gson from
 * snake_case keys.
 */
package com.melbelix.nsfwdetector.dto

import com.google.gson.annotations.SerializedName

/**
 * Defaults give an empty ImageInfo and empty lists when JSON keys are absent.
 */
data class NsfwImageDetectResult(

        @SerializedName("image_info")
        var imageInfo: ImageInfo? = ImageInfo(),

        @SerializedName("prediction_cat")
        var predictionCat: String? = null,

        @SerializedName("prediction_sub_cat")
        var predictionSubCat: String? = null,

        @SerializedName("sub_cat_scores")
        var subCatScores: ArrayList<SubCatScores> = arrayListOf(),

        @SerializedName("cat_scores")
        var catScores: ArrayList<CatScores> = arrayListOf()
)
