/*
 * Connects the pager to the selection handler. The flow built from pagerState.j() is collected
 * with pagerCollector, and this function suspends for as long as that collection runs.
 */
package app.categories

import X.g0_2
import X.i0_2
import app.generation.TemplatePreviewItems
import kotlinx.coroutines.CoroutineScope

internal suspend fun TemplatePagerCollector(
    pagerState: L.b_2,
    pagerModel: CategoryViewModel,
    state: I.H_2,
    scope: CoroutineScope,
    pagerControl: g0_2,
    items: i0_2<List<TemplatePreviewItems>>,
    title: i0_2<String>,
) {
    M5.b_2.Y { pagerState.j() }
        .collect(pagerCollector(pagerModel, state, scope, pagerControl, items, title))
}
