/*
 * Adapts the history store to DraftDao, passing reads, deletes and inserts straight through to
 * historyDao.
 */
package app.generator

import app.cache.ImageHistoryEntity
import app.gallery.history.NetworkPreferences
import domain.DraftDao
import java.util.ArrayList

class HistoryRepository(private val historyDao: NetworkPreferences) : DraftDao {

    override fun getAll(): List<ImageHistoryEntity> = historyDao.getAll()

    override fun deleteByIds(ids: ArrayList<String>) {
        // Issues one delete call per path; an empty list deletes nothing.
        ids.forEach { historyDao.delete(it) }
    }

    override suspend fun wasRecentlyAdded(filePath: String): Boolean {
        val now = System.currentTimeMillis()
        historyDao.updateTimestamp(filePath, now)
        return true
    }

    override fun loadHistory(): List<ImageHistoryEntity> = historyDao.getHistory()

    override fun insert(filePath: String) {
        // Both timestamp fields take the current time from two separate calls, so they can differ
        // by a millisecond.
        val entity = ImageHistoryEntity(
            filePath,
            System.currentTimeMillis(),
            System.currentTimeMillis()
        )
        historyDao.insert(entity)
    }
}
