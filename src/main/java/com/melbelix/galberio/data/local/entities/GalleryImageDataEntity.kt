/*
 * Room row for table user_gallery, one per file path since the path is the primary key, with an
 * integer isImage value.
 */
package com.melbelix.galberio.data.local.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "user_gallery")
data class GalleryImageDataEntity(
    @PrimaryKey val filePath: String,
    val isImage: Int
)
