/*
 * Declares suspending swap-image history keyed by path string: saving, refreshing the last-usage
 * time, two ImageHistoryEntity list queries, and single or bulk deletion, with writes wrapped in
 * Result<Boolean>.
 */
package com.melbelix.galberio.domain.repository

import com.melbelix.galberio.data.local.entities.ImageHistoryEntity

interface SwapImageRepository {
    suspend fun save(imageData: String): Result<Boolean>
    suspend fun updateLastUsagePhotoTime(filePath: String): Result<Boolean>
    suspend fun getAll(): List<ImageHistoryEntity>
    suspend fun getAllForDelete(): List<ImageHistoryEntity>
    suspend fun delete(imagesData: List<String>): Result<Boolean>
    suspend fun delete(imageData: String): Result<Boolean>
}
