/*
 * Declares suspending face-swap requests against an image, a video or a custom background, each
 * delivering a GenerateImageResult through a callback instead of a return value.
 */
package com.melbelix.galberio.domain.repository

import com.melbelix.galberio.data.network.api.replicate.GenerateImageResult

interface ReplicateRepository {
    suspend fun uploadImageAndSwapFace(
        imageFile: String,
        targetUrl: String,
        isVideoSwap: Boolean,
        resultCallback: (GenerateImageResult) -> Unit,
    )

    suspend fun uploadVideoAndSwapFace(
        faceImageBase64: String,
        targetUrl: String,
        resultCallback: (GenerateImageResult) -> Unit
    )

    suspend fun uploadCustomBgAndSwapFace(
        imageFaceBase64: String,
        customImageBackgroundBase64: String,
        resultCallback: (GenerateImageResult) -> Unit
    )
    /**
     * Non-suspending, so it can be called from outside a coroutine.
     */
    fun cancelGeneration()
}
