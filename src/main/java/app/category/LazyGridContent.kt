/*
 * Plays one of two roles, chosen by the constructor used: it fills a lazy grid with one cell per
 * category item, or it turns a swipe into a pager page change. The three stored fields are shared
 * slots whose meaning depends on kind, so invoke casts them back in each branch.
 */
package app.category

import app.ui4.PagerNextCoroutine
import app.ui4.PagerPreviousCoroutine
import app.ui4.SwipeDirection
import composables.ComposableLambda
import coroutines.Builders
import coroutines.CoroutineScope
import lazygrid.LazyGridScope
import model.CategoryContent
import navigation.NavHostController
import pager.PagerState
import runtime.MutableState

class LazyGridContent : (Any?) -> Any? {
    /**
     * 0 means grid content and 1 means swipe handling; only the constructor sets it.
     */
    val kind: Int
    val pagerOrState: Any?
    val scopeOrController: Any?
    val contentState: MutableState<*>

    constructor(categoriesState: MutableState<*>, navController: NavHostController, selectedState: MutableState<*>) {
        kind = 0
        contentState = categoriesState
        scopeOrController = navController
        pagerOrState = selectedState
    }

    constructor(pagerState: PagerState, scope: CoroutineScope, pages: MutableState<*>) {
        kind = 1
        pagerOrState = pagerState
        scopeOrController = scope
        contentState = pages
    }

    override fun invoke(o: Any?): Any? {
        when (kind) {
            0 -> {
                val gridScope = o as LazyGridScope
                val categoriesState = contentState
                val items = (categoriesState.value as CategoryContent).items
                val size = items.size
                val contentType = ContentTypeLambda(0, NullLambda.INSTANCE, items)
                val selectedState = pagerOrState as MutableState<*>
                val navController = scopeOrController as NavHostController
                val itemContent = CategoryItemLambda(items, navController, selectedState, categoriesState)
                // The item count comes from the categories snapshot read at this call. Each cell's
                // lambda receives the list, the controller, the selection state and the categories
                // state.
                gridScope.items(size, null, contentType, ComposableLambda(699646206, itemContent, true))
                return Unit
            }
            else -> {
                val direction = o as SwipeDirection
                val ordinal = direction.ordinal
                val pagerState = pagerOrState as PagerState
                val scope = scopeOrController as CoroutineScope
                when (ordinal) {
                    // Ordinal 0 launches the next-page coroutine only while the current page is
                    // below the last index. With 4 pages, pages 0 to 2 advance and page 3 does
                    // nothing.
                    0 -> if (pagerState.currentPage < (contentState.value as List<*>).size - 1) {
                        Builders.launch(scope, null, null, PagerNextCoroutine(pagerState, null), 3)
                    }
                    // Ordinal 1 moves back only from page 1 or later; any other swipe ordinal
                    // throws.
                    1 -> if (pagerState.currentPage > 0) {
                        Builders.launch(scope, null, null, PagerPreviousCoroutine(pagerState, null), 3)
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
                return Unit
            }
        }
    }
}
