/*
 * Builds LazyRow content from a preset list. Each entry gets a content type from ItemLookupLambda
 * and is drawn by one shared CategoryItemContent.
 */
package app.home

import androidx.compose.foundation.lazy.LazyListScope
import app.galberio.PresetList
import androidx.navigation.NavController

class LazyRowContent(
    private val state: PresetList,
    private val paddingStart: Float,
    private val paddingEnd: Float,
    private val isSelected: Boolean,
    private val onClick: NavController,
    private val onLongClick: NavController,
) : Function1<LazyListScope, Unit> { // LazyListScope for LazyRow

    override fun invoke(scope: LazyListScope) {
        // items() is called once, so the count, the type lookup and the item content all see the
        // same list.
        val items = state.items()
        scope.items(
            count = items.size,
            contentType = ItemLookupLambda(NoOpLambda, items),
            itemContent = CategoryItemContent(
                items, paddingStart, paddingEnd, isSelected, state, onClick, onLongClick
            )
        )
    }

}
