/*
 * Binds a GalleryImageDataEntity to a replace-on-conflict insert into user_gallery.
 */
package app.gallery.history

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.melbelix.galberio.data.local.entities.GalleryImageDataEntity

class UserGalleryInsertAdapter : EntityInsertAdapter<GalleryImageDataEntity>() {
    override fun createQuery(): String = "INSERT OR REPLACE INTO `user_gallery` (`filePath`,`isImage`) VALUES (?,?)"
    override fun bind(statement: SQLiteStatement, entity: GalleryImageDataEntity) {
        statement.bindText(1, entity.filePath)
        // isImage is stored as an integer column, widened from Int to Long for bindLong.
        statement.bindLong(2, entity.isImage.toLong())
    }
}
