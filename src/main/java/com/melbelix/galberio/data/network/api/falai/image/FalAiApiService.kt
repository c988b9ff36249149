/*
 * Declares the Retrofit endpoints for an NSFW check and a face swap, both sending JSON bodies with
 * a caller-supplied Authorization header. Each method returns an unexecuted Call that the caller
 * must execute or enqueue.
 */
package com.melbelix.galberio.data.network.api.falai.image

import com.melbelix.galberio.data.network.api.falai.image.request.GalbeRioRequest
import com.melbelix.galberio.data.network.api.falai.image.request.NsfwRequest
import com.melbelix.galberio.data.network.api.falai.image.response.ImageResponse
import com.melbelix.galberio.data.network.api.falai.image.response.NsfwResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

interface FalAiApiService {

    @Headers("Content-Type: application/json")
    @POST("imageutils/nsfw")
    fun nsfwCheck(
        @Header("Authorization") apiKey: String,
        @Body request: NsfwRequest
    ): Call<NsfwResponse>

    @Headers("Content-Type: application/json")
    @POST("face-swap")
    fun swapFaces(
        @Header("Authorization") apiKey: String,
        @Body request: GalbeRioRequest
    ): Call<ImageResponse>

}
