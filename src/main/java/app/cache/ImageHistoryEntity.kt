package app.cache

data class ImageHistoryEntity(
    val filePath: String,
    val timestamp: Long,
    val lastUseTimestamp: Long
)
