/*
 * Renders the body of one pager card from the item at the given index. An image item becomes an
 * ImageTile showing its name, with a remembered selection handler. Any other item becomes a custom
 * swap entry whose handler is remembered per view model.
 */
package app.categories

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import X.i0_2
import app.galberio.SwapViewModel
import app.generation.ResultProvider
import app.generation.TemplatePreviewItems
import app.home.ImageTile
import app.placement.PlacementHandler
import q3.B_2

@Composable
internal fun ColumnScope.TemplateCardContent(
    index: Int,
    navController: B_2,
    swapViewModel: SwapViewModel,
    items: i0_2<List<TemplatePreviewItems>>,
    loading: i0_2<Boolean>
) {
    when (val item = items.value[index]) {
        is TemplatePreviewItems.ImageItem -> {
            val url = item.image.name()
            // A tile is active only while nothing is loading and the image kind equals 1, so kind
            // 2 or an ongoing load leaves it inactive.
            val isActive = !loading.value && item.image.kind() == 1
            val modifier = androidx.compose.foundation.layout.f_2.c
            // Having no key, this handler is created once and kept across recompositions.
            val onSelect = remember {
                ResultProvider(3)
            }
            ImageTile(url, modifier, onSelect, isActive)
        }

        else -> {
            // A new handler is built only when a different swap view model is passed in.
            val onCustom = remember(swapViewModel) {
                PlacementHandler(swapViewModel, 2)
            }
            ItemCustomSwap(navController, null, null, onCustom)
        }
    }
}
