package app.gallery.history

import D3.EntityInsertionAdapter
import N3.SQLiteStatement
import app.cache.ImageHistoryEntity

class SwapHistoryInsertAdapter : EntityInsertionAdapter<ImageHistoryEntity>() {
    /**
     * Conflicting rows are replaced whole, so re-inserting overwrites both timestamps.
     */
    override fun createQuery(): String = "INSERT OR REPLACE INTO `swap_image_history` (`filePath`,`timestamp`,`lastUseTimestamp`) VALUES (?,?,?)"
    override fun bind(statement: SQLiteStatement, entry: ImageHistoryEntity) {
        statement.bindText(1, entry.filePath)
        statement.bindLong(2, entry.timestamp)
        statement.bindLong(3, entry.lastUseTimestamp)
    }
}
