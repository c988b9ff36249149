/*
 * Sends two asynchronous requests through FalAiApiService: a face swap of two image URLs and an
 * NSFW probability check of one image URL. Each is enqueued with Retrofit, so the method returns
 * at once and the result arrives later through the caller's callback. Every path through
 * onResponse and onFailure invokes that callback exactly once. The swap delivers a
 * GenerateImageResult and the check delivers a DetectResult. The API key and the NSFW threshold
 * are both read from RemoteConfigManager at call time.
 */
package com.melbelix.galberio.data.repositoriesimpl

import android.util.Log
import com.melbelix.galberio.data.network.api.falai.image.FalAiApiService
import com.melbelix.galberio.data.network.api.falai.image.request.GalbeRioRequest
import com.melbelix.galberio.data.network.api.falai.image.request.NsfwRequest
import com.melbelix.galberio.data.network.api.falai.image.response.ImageResponse
import com.melbelix.galberio.data.network.api.falai.image.response.NsfwResponse
import com.melbelix.galberio.data.network.api.replicate.GenerateImageResult
import com.melbelix.galberio.data.remote_config.RemoteConfigManager
import com.melbelix.galberio.domain.repository.FalAiRepository
import com.melbelix.nsfwdetector.DetectResult
import com.melbelix.nsfwdetector.Error
import com.melbelix.nsfwdetector.Nsfw
import com.melbelix.nsfwdetector.Safe
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FalAiRepositoryImpl(private val falAiApiService: FalAiApiService) :
    FalAiRepository {
    override fun submitGalbeRioRequest(
        baseImageUrl: String,
        swapImageUrl: String,
        callback: (GenerateImageResult) -> Unit,
    ) {
        Log.d("fal_ai_tag", "submitGalbeRioRequest")

        // The auth header is rebuilt on each call from the remote-config key, so a changed key
        // applies to the next request.
        falAiApiService.swapFaces(
            "Key ${RemoteConfigManager.getFalAiApiKey()}",
            GalbeRioRequest(baseImageUrl, swapImageUrl),
        ).enqueue(
            object : Callback<ImageResponse> {
                override fun onResponse(
                    call: Call<ImageResponse>,
                    response: Response<ImageResponse>,
                ) {
                    if (response.isSuccessful) {
                        val imageResponse = response.body()
                        // A successful response with a null body, image or url falls to the
                        // Failure branch below.
                        imageResponse?.image?.url?.let { url ->
                            callback.invoke(
                                GenerateImageResult.Success(
                                    imageUrl = url,
                                ),
                            )
                        } ?: run {
                            Log.d("fal_ai_tag", "No image URL found in response")
                            callback.invoke(
                                GenerateImageResult.Failure(
                                    "No image URL found in response",
                                ),
                            )
                        }
                    } else {
                        // Non-2xx codes such as 422 become a Failure carrying the code; no body is
                        // read.
                        Log.d(
                            "fal_ai_tag",
                            "Request failed with status code: ${response.code()}",
                        )
                        callback.invoke(
                            GenerateImageResult.Failure("Request failed with status code: ${response.code()}"),
                        )
                    }
                }

                override fun onFailure(
                    call: Call<ImageResponse>,
                    t: Throwable,
                ) {
                    Log.d("fal_ai_tag", "Request failed: ${t.message}")
                    // If t.message is null, the text becomes "Request failed: null".
                    callback.invoke(GenerateImageResult.Failure("Request failed: ${t.message}"))
                }
            },
        )
    }

    override fun nsfwCheck(
        imageUrl: String,
        callback: (DetectResult) -> Unit,
    ) {
        Log.d("fal_ai_tag", "nsfwCheck")

        val nsfwCheckCall =
            falAiApiService.nsfwCheck(
                "Key ${RemoteConfigManager.getFalAiApiKey()}",
                NsfwRequest(imageUrl),
            )

        nsfwCheckCall.enqueue(
            object : Callback<NsfwResponse> {
                override fun onResponse(
                    call: Call<NsfwResponse>,
                    response: Response<NsfwResponse>,
                ) {
                    if (response.isSuccessful) {
                        // A missing body is read as probability 1.0, so it is classed Nsfw for any
                        // threshold below 1.0.
                        val nsfwPrediction: Double =
                            response.body()?.nsfwProbability ?: 1.0

                        Log.d("fal_ai_tag", "nsfwProbability: ${response.body().toString()}")

                        // The comparison is strictly greater: with a threshold of 0.5, 0.7 gives
                        // Nsfw while exactly 0.5 gives Safe.
                        if (nsfwPrediction > RemoteConfigManager.getNsfwProbability()) {
                            callback.invoke(Nsfw)
                        } else {
                            callback.invoke(Safe)
                        }
                    } else {
                        // HTTP errors and transport failures both map to Error, which is distinct
                        // from a Safe verdict.
                        callback.invoke(Error)
                    }
                }

                override fun onFailure(
                    call: Call<NsfwResponse>,
                    t: Throwable,
                ) {
                    Log.d("fal_ai_tag", "NSFW failed: ${t.message}")
                    callback.invoke(Error)
                }
            },
        )
    }
}
