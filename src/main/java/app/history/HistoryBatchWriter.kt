/*
 * A (String, Int) callback that wraps the stored entries and the given version in an
 * ActivitiesBatch task.
 */
package app.history

import app.analytics.DispatchTask
import com.facebook.internal.B_2

class HistoryBatchWriter(
    val entries: List<Map<String, Any?>>
) : (String, Int) -> Unit {

    override fun invoke(path: String, version: Int) {
        B_2.I(
            DispatchTask.ActivitiesBatch(16, version, entries)
        )
    }
}
