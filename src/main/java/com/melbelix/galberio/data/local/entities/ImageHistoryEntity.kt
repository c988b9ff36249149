/*
 * Room row for table swap_image_history, keyed by file path, so each path holds one record with
 * two Long values, timestamp and lastUseTimestamp.
 */
package com.melbelix.galberio.data.local.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "swap_image_history")
data class ImageHistoryEntity(
    @PrimaryKey val filePath: String,
    val timestamp: Long,
    val lastUseTimestamp: Long
)
