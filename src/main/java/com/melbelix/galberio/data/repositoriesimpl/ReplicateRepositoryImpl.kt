/*
 * Runs face-swap jobs against a remote prediction API. Each job starts a task, waits a fixed time,
 * then polls its status until it leaves the pending states, and reports the output or a failure
 * message. Image and custom-background swaps go through swapFace, which makes blocking execute()
 * calls. Video swaps go through videoSwap, which makes suspending calls. videoSwap and
 * cancelGeneration share the two mutable fields: videoSwap records the task id and raises the work
 * flag, and cancelGeneration lowers the flag and sends a cancel request for the recorded id. Each
 * job reads its bearer token from RemoteConfigManager once, at its start.
 */
package com.melbelix.galberio.data.repositoriesimpl

import android.util.Log
import com.melbelix.galberio.data.network.api.replicate.GenerateImageResult
import com.melbelix.galberio.data.network.api.replicate.ReplicateApiService
import com.melbelix.galberio.data.network.api.replicate.image.result.SwapImageResponse
import com.melbelix.galberio.data.network.api.replicate.image.swap_image.SwapImageInput
import com.melbelix.galberio.data.network.api.replicate.image.swap_image.SwapImageRequest
import com.melbelix.galberio.data.network.api.replicate.video.result.SwapVideoResponse
import com.melbelix.galberio.data.network.api.replicate.video.swap.SwapVideoInput
import com.melbelix.galberio.data.network.api.replicate.video.swap.SwapVideoRequest
import com.melbelix.galberio.data.remote_config.RemoteConfigManager
import com.melbelix.galberio.domain.repository.ReplicateRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ReplicateRepositoryImpl(
    private val replicateApiService: ReplicateApiService,
) : ReplicateRepository {

    /**
     * Id of the video task in progress. videoSwap sets it once the start response has an id and
     * clears it on success, on a non-success final status or on an early cancel. cancelGeneration
     * reads it.
     */
    private var generationTaskId: String? = null
    /**
     * True while videoSwap runs. cancelGeneration sets it to false, but videoSwap only checks it
     * after the start request and after each poll delay, so a cancel takes effect only at those
     * points.
     */
    private var isVideoGenerationWork = false

    /**
     * Returns at once. The result reaches resultCallback later, from an IO thread rather than the
     * caller's context. isVideoSwap decides whether targetUrl is treated as a video (videoSwap) or
     * an image (swapFace).
     */
    override suspend fun uploadImageAndSwapFace(
        imageFile: String,
        targetUrl: String,
        isVideoSwap: Boolean,
        resultCallback: (GenerateImageResult) -> Unit
    ) {
        // The new CoroutineScope is not a child of the caller's coroutine, so cancelling the
        // caller does not stop this job.
        CoroutineScope(Dispatchers.IO).launch {
            val swapImageResult = if (!isVideoSwap)
                swapFace(
                    swapImageUrl = imageFile,
                    targetImageUrl = targetUrl,
                ) else
                videoSwap(
                    swapImageUrl = imageFile,
                    targetVideoUrl = targetUrl,
                )

            resultCallback(swapImageResult)
        }
    }

    /**
     * Uses the same detached pattern as uploadImageAndSwapFace, but always runs an image swap with
     * the background as the target.
     */
    override suspend fun uploadCustomBgAndSwapFace(
        imageFaceBase64: String,
        customImageBackgroundBase64: String,
        resultCallback: (GenerateImageResult) -> Unit
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            val swapImageResult = swapFace(
                swapImageUrl = imageFaceBase64,
                targetImageUrl = customImageBackgroundBase64,
            )

            resultCallback(swapImageResult)
        }
    }

    /**
     * Unlike the two methods above, this runs videoSwap inside the caller's coroutine. It suspends
     * until the job ends, and the callback runs in the caller's context.
     */
    override suspend fun uploadVideoAndSwapFace(
        faceImageBase64: String,
        targetUrl: String,
        resultCallback: (GenerateImageResult) -> Unit
    ) {
        val swapImageResult = videoSwap(
            swapImageUrl = faceImageBase64,
            targetVideoUrl = targetUrl,
        )

        resultCallback(swapImageResult)
    }

    /**
     * The flag is cleared first so that a running videoSwap stops at its next check. If no task id
     * exists yet because the start request hasn't answered, only the flag changes, and videoSwap
     * cancels the new task itself once the id arrives.
     */
    override fun cancelGeneration() {
        isVideoGenerationWork = false
        val taskId = generationTaskId
        if (taskId.isNullOrEmpty()) return
        // The request is sent from an IO coroutine, as this is called from the UI; a failure is
        // logged there.
        CoroutineScope(Dispatchers.IO).launch { cancelImageGeneration(taskId) }
    }

    /**
     * Exceptions are swallowed so that a failed cancel never replaces the failure result that
     * swapFace or videoSwap is about to return.
     */
    private suspend fun cancelImageGeneration(taskId: String) {
        try {
            val auth = "Bearer ${RemoteConfigManager.getSomeKey()}"
            replicateApiService.cancelImage(auth, taskId)
        } catch (e: Exception) {
            Log.d(SWAP_TAG, "task cancel exception")
        }
    }

    /**
     * Any exception from the start request leaves the response null, which turns into the "Can't
     * find swap id" failure after the initial wait.
     */
    private suspend fun swapFace(
        swapImageUrl: String,
        targetImageUrl: String,
    ): GenerateImageResult {
        val auth = "Bearer ${RemoteConfigManager.getSomeKey()}"

        var swapImageResponse: SwapImageResponse? = null
        try {
            swapImageResponse = replicateApiService.galbeRio(
                apiKey = auth,
                body = SwapImageRequest(
                    version = "c2d783366e8d32e6e82c40682fab6b4c23b9c6eff2692c0cf7585fc16c238cfe",
                    input = SwapImageInput(
                        swapImageUrl,
                        targetImageUrl,
                    )
                )
            ).execute().body()
        } catch (e: Exception) {}

        delay(3000)
        if (swapImageResponse?.id == null)
            return GenerateImageResult.Failure("Can't find swap id")

        // The first status fetch happens after a fixed 3 s wait. A null status, including one from
        // a failed request, ends the job at once.
        var imageResponse = getImageRequest(auth, swapImageResponse.id!!)
        if (imageResponse?.status == null)
            return GenerateImageResult.Failure("Can't find swap status")

        // Poll the task until it leaves the pending states
        while (imageResponse?.status == "processing" || imageResponse?.status == "starting" || imageResponse?.status == "running") {
            // Starting and running wait 4.5 s and processing waits 3 s before the next fetch. For
            // example, a task that starts once and then processes twice is fetched after 3 s, 7.5
            // s, 10.5 s and 13.5 s.
            when (imageResponse?.status) {
                "starting" -> {
                    Log.d(SWAP_TAG, "status: starting")
                    delay(4500)
                }
                "running" -> {
                    Log.d(SWAP_TAG, "status: running")
                    delay(4500)
                }
                "processing" -> {
                    Log.d(SWAP_TAG, "status: processing")
                    delay(3000)
                }
            }
            imageResponse = getImageRequest(auth, swapImageResponse.id!!)
            if (imageResponse?.status == null)
                return GenerateImageResult.Failure("Can't find swap status")
        }
        // Any other final status, for example failed or canceled, sends a cancel for that task id
        // before returning a failure.
        if (imageResponse?.status != "succeeded") {
            cancelImageGeneration(imageResponse?.id!!)
            return GenerateImageResult.Failure("Image swapping status error")
        }
        Log.d(SWAP_TAG, "status: succeeded")

        // A succeeded task with no output still returns a failure, with the status and error text
        // included in the message.
        imageResponse?.output?.let {
            return GenerateImageResult.Success(it)
        } ?: return GenerateImageResult.Failure("Image url not found. Swap image must be .jpg or .png \nstatus ${imageResponse?.status} \nerror${imageResponse?.error}")
    }

    /**
     * An exception from the start call gives "Api error" and a non-2xx response gives "Response
     * error". In both cases the work flag stays true.
     */
    suspend fun videoSwap(
        swapImageUrl: String,
        targetVideoUrl: String,
    ): GenerateImageResult {
        val auth = "Bearer ${RemoteConfigManager.getSomeKey()}"
        isVideoGenerationWork = true
        val response = try {
            replicateApiService.videoSwap(
                apiKey = auth,
                body = SwapVideoRequest(
                    version = "02fe0b57b6505cc04fd71204787d45392a25b26bd8d2c5af4ff4c932e138d4fb",
                    input = SwapVideoInput(
                        swapImageUrl,
                        targetVideoUrl,
                    )
                )
            )
        } catch (e: Exception) {
            Log.d(SWAP_TAG, "api error: $e")
            return GenerateImageResult.Failure("Api error")
        }

        // Waits 1 s after starting. The response is already complete at this point, so the wait
        // only delays the checks that follow.
        delay(1000)
        if (!response.isSuccessful) {
            Log.d(SWAP_TAG, "swapVideo failed")
            return GenerateImageResult.Failure("Response error")
        }
        if (response.body()?.id == null)
            return GenerateImageResult.Failure("Can't find swap id")
        generationTaskId = response.body()?.id
        // Covers a cancel that arrived during the start request or the 1 s wait. At that time
        // cancelGeneration had no id to send, so the task is cancelled here.
        if (!isVideoGenerationWork) {
            generationTaskId = null
            cancelImageGeneration(response.body()?.id!!)
            return GenerateImageResult.Failure("Generation is canceled")
        }

        var imageResponse = getVideoRequest(auth, generationTaskId!!)
        if (imageResponse?.status == null)
            return GenerateImageResult.Failure("Can't find swap status")

        // Poll the task until it leaves the pending states or the generation is cancelled
        while (imageResponse?.status == "processing" || imageResponse?.status == "starting" || imageResponse?.status == "running") {
            // Starting and running wait 30 s and processing waits 10 s, so a cancel can take up to
            // 30 s to be noticed.
            when (imageResponse?.status) {
                "starting" -> {
                    Log.d(SWAP_TAG, "status: starting")
                    delay(30000)
                }
                "running" -> {
                    Log.d(SWAP_TAG, "status: running")
                    delay(30000)
                }
                "processing" -> {
                    Log.d(SWAP_TAG, "status: processing")
                    delay(10000)
                }
            }
            if (!isVideoGenerationWork) return GenerateImageResult.Failure("Generation is canceled")
            // The id is read again from the original start response on each pass, so
            // generationTaskId gets the same value again each time.
            val resp = response.body()
            if (resp?.id == null) return GenerateImageResult.Failure("Can't find swap id")
            generationTaskId = resp.id
            imageResponse = getVideoRequest(auth, generationTaskId!!)
            if (imageResponse?.status == null)
                return GenerateImageResult.Failure("Can't find swap status")
        }
        // Both fields are cleared before the cancel request, so a later cancelGeneration does not
        // send a second cancel.
        if (imageResponse?.status != "succeeded") {
            generationTaskId = null
            isVideoGenerationWork = false
            cancelImageGeneration(imageResponse?.id!!)
            return GenerateImageResult.Failure("Image swapping status error")
        }
        generationTaskId = null
        isVideoGenerationWork = false

        imageResponse?.output?.let {
            return GenerateImageResult.Success(it)
        } ?: return GenerateImageResult.Failure("Image url not found. Swap image must be .jpg or .png \nstatus ${imageResponse?.status} \nerror${imageResponse?.error}")
    }

    /**
     * Exceptions become null, which callers treat as a missing status.
     */
    private suspend fun getVideoRequest(key: String, getImageId: String): SwapVideoResponse? {
        return try {
            replicateApiService.getVideo( key, getImageId ).body()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Blocks the calling thread through execute(). swapFace calls this from the IO coroutines
     * launched by the upload methods. Exceptions become null.
     */
    private fun getImageRequest(key: String, getImageId: String): SwapImageResponse? {
        return try {
            replicateApiService.getImage(key, getImageId).execute().body()
        } catch (e: Exception) {
            null
        }
    }

    private companion object {
        const val SWAP_TAG = "swap_tag"
    }
}
