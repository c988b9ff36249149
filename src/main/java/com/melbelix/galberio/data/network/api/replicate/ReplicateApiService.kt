/*
 * Retrofit interface for a prediction API: POST predictions starts a job, GET predictions/{id}
 * fetches its current state, and POST predictions/{id}/cancel stops it. The video calls suspend
 * and return Response, while the image calls return Call, which the caller must execute or
 * enqueue. Each method sends apiKey as the whole Authorization header, so any scheme prefix must
 * already be part of it.
 */
package com.melbelix.galberio.data.network.api.replicate

import com.melbelix.galberio.data.network.api.replicate.image.result.SwapImageResponse
import com.melbelix.galberio.data.network.api.replicate.image.swap_image.SwapImageRequest
import com.melbelix.galberio.data.network.api.replicate.video.result.SwapVideoResponse
import com.melbelix.galberio.data.network.api.replicate.video.swap.SwapVideoRequest

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

interface ReplicateApiService {

    @Headers("Content-Type: application/json")
    @POST("predictions")
    suspend fun videoSwap(
        @Header("Authorization") apiKey: String,
        @Body body: SwapVideoRequest
    ): Response<SwapVideoResponse>

    @GET("predictions/{predictionId}")
    @Headers("Content-Type: application/json")
    suspend fun getVideo(
        @Header("Authorization") apiKey: String,
        @Path("predictionId") predictionId: String
    ): Response<SwapVideoResponse>


    @Headers("Content-Type: application/json")
    @POST("predictions")
    fun galbeRio(
        @Header("Authorization") apiKey: String,
        @Body body: SwapImageRequest
    ): Call<SwapImageResponse>

    @GET("predictions/{predictionId}")
    @Headers("Content-Type: application/json")
    fun getImage(
        @Header("Authorization") apiKey: String,
        @Path("predictionId") predictionId: String
    ): Call<SwapImageResponse>

    /**
     * This returns Unit, so Retrofit throws an HttpException for a non-2xx reply instead of
     * returning a Response to check.
     */
    @Headers("Content-Type: application/json")
    @POST("predictions/{taskId}/cancel")
    suspend fun cancelImage(
        @Header("Authorization") apiKey: String,
        @Path("taskId") taskId: String
    )
}
