/*
 * Shows swap image options in a horizontally scrolling row, choosing per option between a bundled
 * default icon and a user-image component, and only the user-image path is given the selection
 * callback.
 */
package com.melbelix.galberio.presentation.screens.images_swap.template_preview

import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.melbelix.galberio.domain.entity.SwapImageOption

@Composable
fun SwapActionsComponent(
    itemsList: List<SwapImageOption>,
    modifier: Modifier = Modifier,
    onImageSelected: (String) -> Unit = {}
) {
    // Remembered so the row keeps its scroll position across recompositions.
    val state = rememberLazyListState()

    LazyRow(modifier = modifier, state = state) {
        items(itemsList) { item ->
            // Options with a bundled icon show the default icon; the rest show a user-picked image
            item.iconRes?.let {
                // No callback is passed here, so these options never reach onImageSelected.
                GalbeRioDefaultIconComponent(item)
            } ?: run {
                // Forwards each String the component reports to onImageSelected unchanged.
                GalbeRioUserImageComponent(item, { onImageSelected(it) })
            }
        }
    }
}
