/*
 * Stores, lists and deletes gallery entries keyed by file path through GalleryDao. It converts the
 * entity's integer media flag to and from the domain's boolean isImage. Save and delete always
 * report success, and any exception from the DAO propagates to the caller.
 */
package com.melbelix.galberio.data.repositoriesimpl

import com.melbelix.galberio.data.local.dao.GalleryDao
import com.melbelix.galberio.data.local.entities.GalleryImageDataEntity
import com.melbelix.galberio.domain.entity.GalleryData
import com.melbelix.galberio.domain.repository.GalleryRepository

class GalleryRepositoryImpl(private val galleryDao: GalleryDao) : GalleryRepository {
    /**
     * Reverses the DAO's order, so rows [a, b, c] come back as [c, b, a].
     */
    override suspend fun getAll(): List<GalleryData> = galleryDao.getAll().map { it.toImageData() }.reversed()

    override suspend fun save(
        filePath: String,
        isImage: Boolean,
    ): Result<Boolean> {
        galleryDao.insert(filePath.toImageDataEntity(isImage))
        return Result.success(true)
    }

    override suspend fun delete(filePath: String): Result<Boolean> {
        galleryDao.deleteByFilePath(filePath)
        return Result.success(true)
    }

    override suspend fun delete(imagesData: List<String>): Result<Boolean> {
        // Makes a separate DAO call per path; a repeated path is just deleted again.
        imagesData.forEach {
            galleryDao.deleteByFilePath(it)
        }
        return Result.success(true)
    }

    private fun String.toImageDataEntity(isImage: Boolean) =
        GalleryImageDataEntity(
            filePath = this,
            isImage = boolToInt(isImage),
        )

    private fun GalleryImageDataEntity.toImageData() =
        GalleryData(
            filePath = this.filePath,
            isImage = intToBoolean(this.isImage),
        )

    // 1 marks an image, 2 a video
    private fun boolToInt(isImage: Boolean) = if (isImage) 1 else 2

    /**
     * Any stored value other than 1 reads as video.
     */
    private fun intToBoolean(isImage: Int) = isImage == 1
}
