/*
 * Room access to swap_image_history, with reads sorted newest first by timestamp. Insert replaces
 * any row with the same filePath; delete and the last-use update match on filePath and change
 * nothing when it is absent. Only updateLastUseTimestamp suspends; the others run synchronously on
 * the caller's thread.
 */
package com.melbelix.galberio.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.melbelix.galberio.data.local.entities.ImageHistoryEntity

@Dao
interface ImagesHistoryDao {
    @Query("SELECT * FROM swap_image_history ORDER BY timestamp DESC")
    fun getAll(): List<ImageHistoryEntity>

    @Query("SELECT * FROM swap_image_history ORDER BY timestamp DESC")
    fun getAllForDelete(): List<ImageHistoryEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(entry: ImageHistoryEntity)

    @Query("DELETE FROM swap_image_history WHERE filePath = :path")
    fun deleteByFilePath(path: String)

    @Query("UPDATE swap_image_history SET lastUseTimestamp = :timestamp WHERE filePath = :filePath")
    suspend fun updateLastUseTimestamp(filePath: String, timestamp: Long)
}
