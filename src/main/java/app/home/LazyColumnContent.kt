/*
 * Builds LazyColumn content with one item per entry of the current preset config. Each item is
 * drawn by a new ItemsContent that holds the same shared states.
 */
package app.home

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import androidx.navigation.NavHostController
import app.galberio.PresetConfig

class LazyColumnContent(
    private val itemsState: MutableState<PresetConfig>,
    private val isExpanded: MutableState<Boolean>,
    private val isSelected: MutableState<Boolean>,
    private val spacingStart: MutableState<Dp>,
    private val spacingEnd: MutableState<Dp>,
    private val onClick: NavHostController,
    private val onLongClick: NavHostController,
) : Function1<LazyListScope, Unit> { // LazyListScope for LazyColumn

    override fun invoke(scope: LazyListScope) {
        // The count is read when the list content is built, so a changed item count takes effect
        // only when this lambda runs again. State changes inside a row are picked up by that row.
        scope.items(
            count = itemsState.value.items().size,
        ) { index ->
            ItemsContent(
                itemsState,
                isExpanded,
                isSelected,
                spacingStart,
                spacingEnd,
                onClick,
                onLongClick
            ).invoke(this, index)
        }
    }

}
