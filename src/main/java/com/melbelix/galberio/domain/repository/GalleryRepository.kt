/*
 * Declares suspending gallery storage keyed by file path with an image flag, plus listing and
 * single or bulk deletion, with writes returning Result<Boolean>.
 */
package com.melbelix.galberio.domain.repository

import com.melbelix.galberio.domain.entity.GalleryData

interface GalleryRepository {
    suspend fun save(filePath: String, isImage: Boolean): Result<Boolean>
    suspend fun getAll(): List<GalleryData>
    suspend fun delete(imagesData: List<String>): Result<Boolean>
    suspend fun delete(imageData: String): Result<Boolean>
}
