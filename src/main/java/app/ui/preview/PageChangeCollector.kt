/*
 * Handles each emitted page index by recording it in currentPage and pageHolder and showing that
 * item's title. It then compares the page with the first and last visible indices and, near either
 * end, launches scrolling in scope so that emit does not wait for it.
 */
package app.ui.preview

import I.H_2
import X.g0_2
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import x9.VideoItem

class PageChangeCollector(
    private val pageHolder: PageHolder,
    private val playerState: H_2,
    private val scope: CoroutineScope,
    private val currentPage: g0_2,
    private val items: MutableState<List<VideoItem>>,
    private val selectedTitle: MutableState<String>
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        val page = value
        currentPage.a(page)
        pageHolder.selectedPage = page
        // items.value must hold an entry at page, or this throws before the scroll check runs.
        selectedTitle.value = items.value[page].title
        val layoutInfo = playerState.j().i()
        if (!layoutInfo.isEmpty()) {
            val firstVisibleIndex = layoutInfo.first().index
            val lastVisibleIndex = layoutInfo.last().index
            // Keep the page at least two items away from either edge of the visible range.
            if (page < firstVisibleIndex + 2 || page > lastVisibleIndex - 2) {
                // Example: with items 3 to 8 visible, page 4 (below 5) scrolls to index 4, and
                // page 7 (above 6) goes to seekPreview.
                when {
                    page < firstVisibleIndex + 2 -> scope.launch {
                        ScrollToIndexEffect(playerState, page)
                    }
                    page > lastVisibleIndex - 2 -> scope.launch {
                        seekPreview(playerState, page, lastVisibleIndex, firstVisibleIndex)
                    }
                }
            }
        }
    }
}
