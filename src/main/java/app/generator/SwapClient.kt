/*
 * Runs one face-swap job against `ReplicateApi`. It starts the job, polls its status at fixed
 * intervals until the status is terminal, and hands the resulting `SwapResult` to the caller's
 * callback. `statusUrl` and `isPolling` are shared between the polling coroutine and `cancelSwap`.
 * Clearing `isPolling` makes the loop return a cancellation error at its next check, and
 * `statusUrl` supplies the job id for the cancel request.
 */
package app.generator

import android.util.Log
import app.api.ReplicateApi
import app.api.SwapResult
import app.api.SwapResult.SwapError
import app.api.SwapResult.SwapSuccess
import app.model.SwapStatus
import app.remoteconfig.RemoteConfigValues
import app.request.SwapParams
import app.request.SwapRequest
import app.swap.SwapApi
import app.video.processing.VideoGenerationEffect
import kotlinx.coroutines.delay

class SwapClient(val swapRepository: ReplicateApi) : SwapApi {
    /**
     * Holds the current job id, not a full URL, and every cancel request appends "/cancel" to it.
     * It is reset to null once the job reaches a terminal status.
     */
    var statusUrl: String? = null
    /**
     * Set to true after a successful start response and cleared by `cancelSwap` or by a terminal
     * status; the loop reads it after each wait.
     */
    var isPolling = false

    override suspend fun swapImage(targetImageUrl: String, swapImageUrl: String, callback: VideoGenerationEffect) {
        val result = pollSwapResult(targetImageUrl, swapImageUrl)
        // The callback runs exactly once per call, after polling ends, with either success or an
        // error.
        callback.invoke(result)
    }

    override fun cancelSwap() {
        try {
            // A request goes out only when a non-empty id exists. `isPolling` is cleared before
            // the request, so the loop still stops even if the cancel call throws, and such
            // exceptions are logged rather than rethrown.
            if (statusUrl != null && statusUrl?.isNotEmpty()!!) {
                isPolling = false
                swapRepository.cancel("Bearer " + RemoteConfigValues.getApiKey(), statusUrl + "/cancel")
            }
        } catch (e: Exception) {
            Log.d("swap_tag", "task cancel exception")
        }
    }

    suspend fun requestSwap(accessToken: String, swapId: String): SwapStatus? {
        return try {
            swapRepository.getStatus(accessToken, swapId).b
        } catch (e: Exception) {
            // Any failure becomes null, and `pollSwapResult` turns null into "Can't find swap
            // status".
            null
        }
    }

    suspend fun pollSwapResult(targetImageUrl: String, swapImageUrl: String): SwapResult {
        val accessToken = "Bearer " + RemoteConfigValues.getApiKey()
        // A failure to start the job ends the call at once with "Api error"; there is no retry.
        val swapResponse = try {
            val swapVideoRequest = SwapRequest(
                version = "02fe0b57b6505cc04fd71204787d45392a25b26bd8d2c5af4ff4c932e138d4fb",
                input = SwapParams(
                    targetVideoUrl = targetImageUrl,
                    swapImageUrl = swapImageUrl
                )
            )
            swapRepository.startSwap(accessToken, swapVideoRequest)
        } catch (e: Exception) {
            Log.d("swap_tag", "api error: $e")
            return SwapError("Api error")
        }
        delay(1000)
        // When `swapResponse.a.q` is false, no job id is read and the call returns "Response
        // error".
        if (swapResponse.a.q) {
            isPolling = true
            if (!isPolling) return SwapError("Generation is canceled")
        } else {
            Log.d("swap_tag", "swapVideo failed")
            return SwapError("Response error")
        }
        val swapId = swapResponse.b?.id ?: return SwapError("Can't find swap id")
        statusUrl = swapId
        var status = requestSwap(accessToken, swapId)
        // The wait depends on the status: 30 s for "starting", 10 s for "processing", 30 s for
        // "running". For example, statuses starting, processing, succeeded take 1 + 30 + 10 = 41 s
        // of waits before the result returns.
        while (true) {
            // A null status, whether from a failed request or a missing field, ends polling with
            // an error and sends no cancel request.
            when (status?.status ?: return SwapError("Can't find swap status")) {
                "starting" -> {
                    Log.d("swap_tag", "status: starting")
                    delay(30000)
                }
                "processing" -> {
                    Log.d("swap_tag", "status: processing")
                    delay(10000)
                }
                "running" -> {
                    Log.d("swap_tag", "status: running")
                    delay(30000)
                }
                "succeeded" -> {
                    statusUrl = null
                    isPolling = false
                    val swapUrl = status.output
                    return if (swapUrl != null) {
                        SwapSuccess(swapUrl)
                    } else {
                        // "succeeded" with no output still returns an error, built from the status
                        // and the error text.
                        SwapError("Image url not found. Swap image must be .jpg or .png " + "\nstatus ${status.status} \nerror" + status.error.toString())
                    }
                }
                else -> {
                    // Any status other than the four listed is treated as failure: the shared
                    // state is cleared, a cancel is sent for the id in the status, and a cancel
                    // failure is only logged.
                    statusUrl = null
                    isPolling = false
                    val statusUrl = status.id!!
                    try {
                        swapRepository.cancel("Bearer " + RemoteConfigValues.getApiKey(), "$statusUrl/cancel")
                    } catch (e: Exception) {
                        Log.d("swap_tag", "task cancel exception")
                    }
                    return SwapError("Image swapping status error")
                }
            }
            if (!isPolling) return SwapError("Generation is canceled")
            // The id is read again from the start response on each round, so the same job is
            // polled throughout.
            val nextSwapId = swapResponse.b?.id ?: return SwapError("Can't find swap id")
            statusUrl = nextSwapId
            status = requestSwap(accessToken, nextSwapId)
        }
    }
}
