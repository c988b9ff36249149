package app.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import androidx.navigation.NavController
import app.galberio.PresetConfig

class ItemsContent(
    private val itemsState: MutableState<PresetConfig>,
    private val isExpanded: MutableState<Boolean>,
    private val isSelected: MutableState<Boolean>,
    private val spacingStart: MutableState<Dp>,
    private val spacingEnd: MutableState<Dp>,
    private val onClick: NavController,
    private val onLongClick: NavController,
) : Function2<LazyItemScope, Int, Unit> {

    override fun invoke(scope: LazyItemScope, index: Int) {
        // This throws if the index is past the current list size.
        val item = itemsState.value.items()[index]
        val expanded = isExpanded.value
        val onclick = isSelected.value
        // The Dp values are passed on as plain floats in dp units.
        val start = spacingStart.value.value
        val end = spacingEnd.value.value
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
