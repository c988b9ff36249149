/*
 * Turns the pager's page changes into a flow and passes each emitted index to a
 * PageChangeCollector, suspending for as long as the flow keeps running.
 */
package app.ui.preview

import I.H_2
import L.b_2
import X.g0_2
import app.categories.CurrentPageReader
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import x9.VideoItem

suspend fun PageChangeEffect(
    pagerState: b_2,
    pageHolder: PageHolder,
    playerState: H_2,
    scope: CoroutineScope,
    currentPage: g0_2,
    items: MutableState<List<VideoItem>>,
    selectedTitle: MutableState<String>
) {
    // A new collector is built for each call, and it reuses the same state objects.
    M5.b_2.Y(CurrentPageReader(pagerState, 1))
        .collect(PageChangeCollector(pageHolder, playerState, scope, currentPage, items, selectedTitle))
}
