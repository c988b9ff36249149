/*
 * Declares the single endpoint: a JSON POST to b64 that carries the base64 image and returns a
 * Call yielding the classification.
 */
package com.melbelix.nsfwdetector

import com.melbelix.nsfwdetector.dto.ImageNsfwRequestBody
import com.melbelix.nsfwdetector.dto.NsfwImageDetectResult
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface ImageDetectorApiService {

    @Headers("Content-Type: application/json")
    @POST("b64")
    fun getImageNsfwInfo(
        @Body body: ImageNsfwRequestBody
    ): Call<NsfwImageDetectResult>

}
