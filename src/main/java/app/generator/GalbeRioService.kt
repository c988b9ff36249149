/*
 * Sends two kinds of remote requests through the injected ReplicateService and reports each
 * outcome asynchronously. submitGalbeRioRequest wraps two image URLs in a GalbeRioRequest,
 * prefixes the remote-config key with "Key ", enqueues the call, and GalbeRioCallback turns the
 * reply into a SwapResult. checkNsfw follows the same key-and-enqueue path but hands its reply to
 * ServiceBridge. No state is kept between calls, and the key is read from RemoteConfigValues on
 * each request.
 */
package app.generator

import android.util.Log
import app.galberio.generation.NsfwCallback
import app.remoteconfig.RemoteConfigValues
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GalbeRioService(private val service: ReplicateService) : HistoryDao {

    /**
     * Each Retrofit outcome leads to exactly one callback call: SwapSuccess only for a 2xx status
     * with a non-null body.image.url, and SwapError with the reason otherwise.
     */
    class GalbeRioCallback(private val callback: (SwapResult) -> Unit) :
        Callback<GalbeRioResponse> {
        override fun onResponse(
            call: Call<GalbeRioResponse>,
            response: Response<GalbeRioResponse>
        ) {

            // isSuccessful means a status from 200 to 299, so a 404 goes to the else branch as
            // "Request failed with status code: 404".
            if (response.raw().isSuccessful) {
                // A null body, image or url all become null here and take the error branch.
                val response = response.body()?.image?.url
                if (response != null) {
                    callback(SwapResult.SwapSuccess(response!!))
                } else {
                    Log.d("fal_ai_tag", "No image URL found in response")
                    callback(SwapResult.SwapError("No image URL found in response"))
                }
            } else {
                Log.d(
                    "fal_ai_tag", "Request failed with status code: ${response.raw().code}"
                )
                callback(SwapResult.SwapError("Request failed with status code: ${response.raw().code}"))
            }
        }

        /**
         * Network-level failures arrive here, and a null message yields "Request failed: null".
         */
        override fun onFailure(call: Call<GalbeRioResponse>, t: Throwable) {
            Log.d("fal_ai_tag", "Request failed: ${t.message}")
            callback(SwapResult.SwapError("Request failed: ${t.message}"))
        }

    }

    override fun submitGalbeRioRequest(
        baseImageUrl: String,
        swapImageUrl: String,
        callback: (SwapResult) -> Unit
    ) {
        Log.d("fal_ai_tag", "submitGalbeRioRequest")
        val request = GalbeRioRequest(
            base_image_url = baseImageUrl, swap_image_url = swapImageUrl
        )
        val apiKey = "Key ${RemoteConfigValues.getFalAiApiKey()}"
        val call = service.submit(apiKey, request)
        call.enqueue(GalbeRioCallback(callback))
    }

    override fun checkNsfw(imageUrl: String, callback: NsfwCallback) {
        Log.d("fal_ai_tag", "nsfwCheck")
        val apiKey = "Key ${RemoteConfigValues.getFalAiApiKey()}"
        val request = NsfwRequest(imageUrl)
        val call = service.nsfw(apiKey, request)
        // Asynchronous. The result reaches callback through ServiceBridge, not GalbeRioCallback.
        call.enqueue(ServiceBridge(callback, 0))
    }
}
