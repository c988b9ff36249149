/*
 * Builds the collector that reacts to each newly selected pager index. It stores the index in the
 * pager control and the view model, copies an image item's name into the title, then checks the
 * visible range of the row state and launches a scroll in the given scope when the index lies near
 * either edge.
 */
package app.categories

import X.g0_2
import X.i0_2
import app.generation.TemplatePreviewItems
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal fun pagerCollector(
    pagerModel: CategoryViewModel,
    state: I.H_2,
    scope: CoroutineScope,
    pagerControl: g0_2,
    items: i0_2<List<TemplatePreviewItems>>,
    title: i0_2<String>
): FlowCollector<Int> = FlowCollector { index ->
    pagerControl.a(index)
    pagerModel.selectedIndex = index

    // An index outside the item list throws here, before any visible-range check.
    val item = items.value[index]
    if (item is TemplatePreviewItems.ImageItem) {
        title.value = item.image.name()
    }

    val isInView = state.j().i()
    // With nothing visible there is no edge to compare against, so no scroll starts.
    if (isInView.isEmpty()) return@FlowCollector

    val start = isInView.first().index
    val end = isInView.last().index
    val pivot = 2

    // keep the selected item at least two places away from either edge of the visible row
    when {
        // With items 5 to 10 visible, index 6 is below 7 and scrolls toward the start, while index
        // 9 is above 8 and scrolls toward the end.
        index < start + pivot -> scope.launch { PageScrollToStart(state, index) }

        index > end - pivot -> scope.launch { PageScrollToEnd(state, index, end, start) }
    }
}
