/*
 * Declares two non-suspending operations that answer only through callbacks: submitting a base and
 * swap image URL pair, and checking an image URL for NSFW content.
 */
package com.melbelix.galberio.domain.repository

import com.melbelix.galberio.data.network.api.replicate.GenerateImageResult
import com.melbelix.nsfwdetector.DetectResult

interface FalAiRepository {
    fun submitGalbeRioRequest(
        baseImageUrl: String,
        swapImageUrl: String,
        callback: (GenerateImageResult) -> Unit
    )

    fun nsfwCheck(imageUrl: String, callback: (DetectResult) -> Unit)
}
