/*
 * Declares image and file helpers for loading bitmaps by URL, reading files as bytes, cropping and
 * padding images, caching, saving to the gallery or pictures directory, and downloading video.
 * Most of them suspend, and the save operations wrap a nullable Uri in Result rather than
 * throwing.
 */
package com.melbelix.galberio.domain.repository

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import java.io.File
import java.io.IOException

interface FileUtilsRepository {
    suspend fun getImageWithGlide(context: Context, urlOutput: String): Bitmap?
    suspend fun imageToByteArray(filePath: String): ByteArray?
    suspend fun bitmapFromGlide(context: Context, url: String): Bitmap
    suspend fun saveToUserGallery(imagePath: String, isUserSubscribed: Boolean): Result<Uri?>

    suspend fun saveToCache(bitmap: Bitmap): File
    @Throws(IOException::class)
    suspend fun saveToPicturesDirectory(cachedFile: File?): Result<Uri?>
    fun cropGeneratedImage(bitmap: Bitmap): Bitmap
    suspend fun addEmptySpaceToImageFile(file: File): File?
    suspend fun addSpaceBelowImage(imgPath: String): ByteArray?
    fun exists(filePath: String): Boolean
    fun createEmptyFileInCacheDir(): File
    /**
     * Returns nothing; the outcome arrives through the callback as a success flag and an optional
     * string.
     */
    suspend fun downloadVideo(videoUrl: String, isSuccess: (Boolean, String?) -> Unit)
}
