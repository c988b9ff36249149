/*
 * Room access to user_gallery: read every row, insert by filePath, delete by filePath. Inserting a
 * path that already exists replaces its isImage value, and deleting an absent path does nothing.
 */
package com.melbelix.galberio.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.melbelix.galberio.data.local.entities.GalleryImageDataEntity

@Dao
interface GalleryDao {
    @Query("SELECT * FROM user_gallery")
    fun getAll(): List<GalleryImageDataEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(entity: GalleryImageDataEntity)

    @Query("DELETE FROM user_gallery WHERE filePath = :path")
    fun deleteByFilePath(path: String)
}
