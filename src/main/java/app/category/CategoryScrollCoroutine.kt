package app.category

import lazygrid.LazyGridState
import model.CategoryContent
import runtime.MutableState

/**
 * Scans every item before a single scroll, so the cost grows with the item count.
 */
suspend fun CategoryScrollCoroutine(listState: LazyGridState, categoriesState: MutableState<CategoryContent>,
                            categoryTitle: String){
    // The last matching item wins; without a match the grid scrolls to the top.
    var targetIndex = 0
    categoriesState.value.items.forEachIndexed { index, item ->
        if (item.imageUrl == categoryTitle) {
            targetIndex = index
        }
    }
    listState.scrollToItem(targetIndex)
}
