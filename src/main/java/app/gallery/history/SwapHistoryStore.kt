/*
 * Implements ImagesHistoryDao over swap_image_history with hand-written SQL run through Room's
 * performBlocking and performSuspending helpers. Reads run on a read-only connection and map
 * columns by position into ImageHistoryEntity. Writes run inside a transaction, and inserts go
 * through SwapHistoryInsertAdapter. Every prepared statement is closed in a finally block, so a
 * failing step does not leave it open.
 */
package app.gallery.history

import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import com.melbelix.galberio.data.local.dao.ImagesHistoryDao
import com.melbelix.galberio.data.local.entities.ImageHistoryEntity

class SwapHistoryStore(private val database: RoomDatabase) : ImagesHistoryDao {
    private val insertAdapter = SwapHistoryInsertAdapter()

    override fun getAll(): List<ImageHistoryEntity> {
        // The flags ask for a read-only connection without a transaction; the write methods below
        // pass the opposite pair.
        return performBlocking(database, true, false) { connection ->
            val statement = connection.prepare("SELECT * FROM swap_image_history ORDER BY timestamp DESC")
            try {
                val list = mutableListOf<ImageHistoryEntity>()
                // Indices 0 to 2 assume the table's column order is filePath, timestamp,
                // lastUseTimestamp; rows arrive newest first by timestamp.
                while (statement.step()) {
                    list += ImageHistoryEntity(
                        filePath = statement.getText(0),
                        timestamp = statement.getLong(1),
                        lastUseTimestamp = statement.getLong(2)
                    )
                }
                list
            } finally {
                statement.close()
            }
        }
    }

    /**
     * Runs the same query and mapping as getAll, so both return identical lists.
     */
    override fun getAllForDelete(): List<ImageHistoryEntity> {
        return performBlocking(database, true, false) { connection ->
            val statement = connection.prepare("SELECT * FROM swap_image_history ORDER BY timestamp DESC")
            try {
                val list = mutableListOf<ImageHistoryEntity>()
                while (statement.step()) {
                    list += ImageHistoryEntity(
                        filePath = statement.getText(0),
                        timestamp = statement.getLong(1),
                        lastUseTimestamp = statement.getLong(2)
                    )
                }
                list
            } finally {
                statement.close()
            }
        }
    }

    override fun insert(entry: ImageHistoryEntity) {
        performBlocking(database, false, true) { connection -> insertAdapter.insert(connection, entry); Unit }
    }

    override fun deleteByFilePath(path: String) {
        performBlocking(database, false, true) { connection ->
            val statement = connection.prepare("DELETE FROM swap_image_history WHERE filePath = ?")
            try {
                // A path with no matching row deletes nothing and raises no error.
                statement.bindText(1, path); statement.step(); Unit
            } finally {
                statement.close()
            }
        }
    }

    override suspend fun updateLastUseTimestamp(filePath: String, timestamp: Long) {
        // Suspends instead of blocking the calling thread, but otherwise runs like the blocking
        // writes.
        performSuspending(database, false, true) { connection ->
            val statement = connection.prepare("UPDATE swap_image_history SET lastUseTimestamp = ? WHERE filePath = ?")
            try {
                // Only lastUseTimestamp changes, while timestamp, which sets the list order, keeps
                // its inserted value.
                statement.bindLong(1, timestamp)
                statement.bindText(2, filePath)
                statement.step()
            } finally {
                statement.close()
            }
            Unit
        }
    }
}
