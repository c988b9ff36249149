/*
 * Sends a base64 image to the detection endpoint with a blocking execute() call and maps the reply
 * to Safe, Nsfw or Error. Because the call blocks, it belongs off the main thread; any exception
 * it throws is logged and returned as Error.
 */
package com.melbelix.nsfwdetector

import android.util.Log
import com.melbelix.nsfwdetector.dto.ImageNsfwRequestBody

object NsfwDetectManager {

    private const val TYPE_CARTOON = "nsfw_cartoon"
    private const val TYPE_SUGGESTIVE = "nsfw_suggestive"
    private const val TYPE_NSFW = "nsfw"
    private const val TYPE_SAFE = "safe"

    private val apiService = ImageDetectorApi.apiService

    fun detectImageNsfw(base64: String): DetectResult {
        // A non-success HTTP status gives a null body here, and a null result falls through to
        // Error below.
        val result = try {
            apiService.getImageNsfwInfo(
                body = ImageNsfwRequestBody(base64)
            ).execute().body()
        } catch (e: Exception) {
            Log.d("nsfw_tag", "error = $e")
            return Error
        }

        Log.d("nsfw_tag", "result = $result")

        // Suggestive and cartoon sub-categories are treated as safe
        return if (result?.predictionCat == TYPE_SAFE) {
            Safe
        } else if (result?.predictionSubCat == TYPE_SUGGESTIVE) {
            Safe
        } else if (result?.predictionSubCat == TYPE_CARTOON) {
            Safe
        } else if (result?.predictionCat == TYPE_NSFW) {
            Nsfw
        } else {
            Error
        }
    }
}
