/*
 * Implements GalleryDao over the user_gallery table with Room's blocking helpers. The read runs on
 * a read-only connection, writes run inside a transaction, and each statement is closed in
 * finally. Inserts go through UserGalleryInsertAdapter, so they replace a conflicting row.
 */
package app.gallery.history

import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import com.melbelix.galberio.data.local.dao.GalleryDao
import com.melbelix.galberio.data.local.entities.GalleryImageDataEntity

class UserGalleryStore(private val database: RoomDatabase) : GalleryDao {
    private val insertAdapter = UserGalleryInsertAdapter()

    override fun getAll(): List<GalleryImageDataEntity> {
        return performBlocking(database, true, false) { connection ->
            val statement = connection.prepare("SELECT * FROM user_gallery")
            try {
                // With no ORDER BY, rows come back in whatever order SQLite yields them.
                val list = mutableListOf<GalleryImageDataEntity>()
                // isImage is read back with toInt, reversing the Long widening done by the insert
                // adapter.
                while (statement.step()) {
                    list += GalleryImageDataEntity(
                        filePath = statement.getText(0),
                        isImage = statement.getLong(1).toInt()
                    )
                }
                list
            } finally {
                statement.close()
            }
        }
    }

    override fun insert(entity: GalleryImageDataEntity) {
        performBlocking(database, false, true) { connection -> insertAdapter.insert(connection, entity); Unit }
    }

    override fun deleteByFilePath(path: String) {
        performBlocking(database, false, true) { connection ->
            val statement = connection.prepare("DELETE FROM user_gallery WHERE filePath = ?")
            try {
                // Deleting a path that is not present does nothing.
                statement.bindText(1, path); statement.step(); Unit
            } finally {
                statement.close()
            }
        }
    }
}
