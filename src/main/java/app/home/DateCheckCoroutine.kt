/*
 * Restores a saved list scroll position and resets the daily counters once per day. invoke first
 * launches a separate coroutine that scrolls to the stored item index and offset. Unless the
 * dialog flag is already set, it then compares the stored date with today's date, parsing both
 * with the view model's format. When today is later, it saves today's date and resets the counter,
 * the limit and the state through the user DAO.
 */
package app.home

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import app.data.UserDao
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.Date

class DateCheckCoroutine(
    private val viewModel: GalleryViewModel,
    private val scope: CoroutineScope,
    private val session: LazyListState,
    private val dialogShown: MutableState<Boolean>,
) {
    suspend operator fun invoke() {
        (viewModel.scrollPosition.value as Pair<*, *>?)?.let {
            val img = (it.first as Number).toInt()
            val vid = (it.second as Number).toInt()
            scope.launch {
                LoadingCoroutine(session, img, vid).invoke()
            }
        }

        if (!dialogShown.value) {
            val userDao: UserDao = viewModel.userDao
            val dateFormat = viewModel.dateFormat

            val storedDate = userDao.getSavedDate()?.let { dateFormat.parse(it) }
            if (storedDate != null) {
                // Formatting today and parsing it back keeps only what the format holds. With a
                // date-only pattern the time of day is dropped, so the reset fires only once the
                // stored day is strictly earlier.
                val currentDate = dateFormat.parse(dateFormat.format(Date()))

                // Reset counters if the stored date is older than the current date
                if (currentDate != null && currentDate.after(userDao.getSavedDate()?.let(dateFormat::parse))) {
                    val today = dateFormat.format(Date())
                    userDao.saveDate(today)
                    userDao.resetDailyCounter()
                    userDao.resetDailyLimit()
                    userDao.resetDailyState()
                }
            }
        }
    }

    class LoadingCoroutine(
        private val state: LazyListState,
        private val index: Int,
        private val offset: Int
    ) {
        suspend operator fun invoke() {
            state.scrollToItem(index, offset)
        }

    }
}
