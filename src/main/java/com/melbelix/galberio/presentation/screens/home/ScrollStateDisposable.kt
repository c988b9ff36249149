/*
 * Disposal result that hands the list's first visible item index and its scroll offset to the view
 * model. The position is therefore saved when the effect leaves composition.
 */
package com.melbelix.galberio.presentation.screens.home

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.DisposableEffectResult

class ScrollStateDisposable(
    private val viewModel: HomeViewModel,
    private val listState: LazyListState,
) : DisposableEffectResult {
    override fun dispose() {
        viewModel.saveScrollState(
            index = listState.firstVisibleItemIndex,
            offset = listState.firstVisibleItemScrollOffset
        )
    }
}
