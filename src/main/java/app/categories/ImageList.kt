/*
 * Shows history entries in a vertically scrolling lazy list, choosing for each entry between the
 * fixed icon tile and the selectable image tile.
 */
package app.categories

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.generation.HistoryItem

@Composable
fun ImageList(
    itemsList: List<HistoryItem>,
    modifier: Modifier,
    onImageSelected: (String) -> Unit = {}
) {
    LazyColumn(modifier = modifier, state = rememberLazyListState()) {
        items(itemsList) { item ->
            // Items with an icon are fixed entries; the rest are selectable images
            if (item.iconRes != null) {
                ImageItem(item)
            } else {
                // The url reported by ImageSelector is forwarded unchanged; the default callback
                // drops it.
                ImageSelector(item, { onImageSelected(it) })
            }
        }
    }
}
