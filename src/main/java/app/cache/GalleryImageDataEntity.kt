package app.cache

data class GalleryImageDataEntity(
    val filePath: String,
    val isImage: Int
)
