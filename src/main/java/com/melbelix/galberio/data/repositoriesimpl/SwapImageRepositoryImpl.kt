/*
 * Keeps a history of image file paths in a table through ImagesHistoryDao and offers reads,
 * inserts, deletions and last-use updates as suspend calls. Each write method calls the DAO and
 * then returns Result.success(true). If the DAO throws, the method exits before the return and the
 * exception reaches the caller.
 */
package com.melbelix.galberio.data.repositoriesimpl

import com.melbelix.galberio.data.local.dao.ImagesHistoryDao
import com.melbelix.galberio.data.local.entities.ImageHistoryEntity
import com.melbelix.galberio.domain.repository.SwapImageRepository

class SwapImageRepositoryImpl(private val imagesHistoryDao: ImagesHistoryDao) : SwapImageRepository {

    override suspend fun getAll(): List<ImageHistoryEntity> {
        return imagesHistoryDao.getAll()
    }

    override suspend fun getAllForDelete(): List<ImageHistoryEntity> {
        return imagesHistoryDao.getAllForDelete()
    }

    /**
     * Turns the path into a new entity stamped with the current time, then inserts it.
     */
    override suspend fun save(filePath: String): Result<Boolean> {
        val file = filePath.toImageDataEntity()
        imagesHistoryDao.insert(file)
        return Result.success(true)
    }

    override suspend fun delete(filePath: String): Result<Boolean> {
        imagesHistoryDao.deleteByFilePath(filePath)
        return Result.success(true)
    }

    /**
     * Makes one DAO delete call per path, in list order; an empty list makes no calls and still
     * returns success.
     */
    override suspend fun delete(imagesData: List<String>): Result<Boolean> {
        imagesData.forEach { imageData ->
            imagesHistoryDao.deleteByFilePath(imageData)
        }

        return Result.success(true)
    }

    /**
     * Finds the row by file path and sets its last-use time to the current wall-clock
     * milliseconds.
     */
    override suspend fun updateLastUsagePhotoTime(filePath: String): Result<Boolean> {
        imagesHistoryDao.updateLastUseTimestamp(filePath, System.currentTimeMillis())
        return Result.success(true)
    }

    /**
     * timestamp and lastUseTimestamp read the clock separately, so they can differ by a millisecond.
     */
    private fun String.toImageDataEntity(): ImageHistoryEntity {
        return ImageHistoryEntity(
            filePath = this,
            timestamp = System.currentTimeMillis(),
            lastUseTimestamp = System.currentTimeMillis(),
        )
    }
}
