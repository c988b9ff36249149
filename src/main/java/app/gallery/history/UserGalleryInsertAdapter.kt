package app.gallery.history

import D3.EntityInsertionAdapter
import N3.SQLiteStatement
import app.cache.GalleryImageEntity

class UserGalleryInsertAdapter : EntityInsertionAdapter<GalleryImageEntity>() {
    /**
     * Conflicting rows are replaced, not rejected.
     */
    override fun createQuery(): String = "INSERT OR REPLACE INTO `user_gallery` (`filePath`,`isImage`) VALUES (?,?)"
    override fun bind(statement: SQLiteStatement, entity: GalleryImageEntity) {
        statement.bindText(1, entity.filePath)
        // isImage is stored as Long and narrowed back to Int on read.
        statement.bindLong(2, entity.isImage.toLong())
    }
}
