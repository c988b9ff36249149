/*
 * Renders one lazy list row. It reads the preset config, the expanded, selected and spacing states
 * at call time, then passes them to SettingsContent together with the item at the given index.
 */
package app.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import androidx.navigation.NavHostController
import app.galberio.PresetConfig

class ItemsContent(
    private val itemsState: MutableState<PresetConfig>,
    private val isExpanded: MutableState<Boolean>,
    private val isSelected: MutableState<Boolean>,
    private val spacingStart: MutableState<Dp>,
    private val spacingEnd: MutableState<Dp>,
    private val onClick: NavHostController,
    private val onLongClick: NavHostController,
) {

    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        // Reading each MutableState inside the composable makes this row recompose when those
        // states change. The two navigation controllers are passed through unchanged.
        val item = itemsState.value.items()[index]
        val expanded = isExpanded.value
        val onclick = isSelected.value
        val start = spacingStart.value
        val end = spacingEnd.value
        SettingsContent(
            item,
            index,
            onClick,
            onLongClick,
            expanded,
            onclick,
            start,
            end
        )
    }

}
