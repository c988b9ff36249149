/*
 * Maps an ImageHistoryEntity onto one row of swap_image_history for Room's insert path; the bind
 * order must match the three placeholders in createQuery.
 */
package app.gallery.history

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.melbelix.galberio.data.local.entities.ImageHistoryEntity

class SwapHistoryInsertAdapter : EntityInsertAdapter<ImageHistoryEntity>() {
    /**
     * A conflicting row is replaced rather than making the insert fail.
     */
    override fun createQuery(): String = "INSERT OR REPLACE INTO `swap_image_history` (`filePath`,`timestamp`,`lastUseTimestamp`) VALUES (?,?,?)"
    override fun bind(statement: SQLiteStatement, entry: ImageHistoryEntity) {
        statement.bindText(1, entry.filePath)
        statement.bindLong(2, entry.timestamp)
        statement.bindLong(3, entry.lastUseTimestamp)
    }
}
