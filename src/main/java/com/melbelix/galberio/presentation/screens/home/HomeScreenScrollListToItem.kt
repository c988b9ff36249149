/*
 * Suspending action that jumps listState to the stored item index and pixel offset. scrollToItem
 * snaps there without animating.
 */
package com.melbelix.galberio.presentation.screens.home

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope

internal class HomeScreenScrollListToItem(
    private val listState: LazyListState,
    private val index: Int,
    private val offset: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        listState.scrollToItem(index = index, scrollOffset = offset)
    }
}
