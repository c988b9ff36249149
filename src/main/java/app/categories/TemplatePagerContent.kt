/*
 * Draws one pager page as a rounded card whose transparency depends on its distance from the
 * scroll position. The card body comes from TemplateCardContent.
 */
package app.categories

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import X.i0_2
import app.galberio.SwapViewModel
import app.generation.TemplatePreviewItems
import app.theme.CardContainerColor
import q3.B_2
import kotlin.math.abs

@Composable
internal fun PagerScope.TemplatePagerContent(
    page: Int,
    pagerState: L.b_2,
    navController: B_2,
    swapViewModel: SwapViewModel,
    items: i0_2<List<TemplatePreviewItems>>,
    loading: i0_2<Boolean>
) {

    // The graphics layer block runs again as the pager moves, so alpha follows the scroll
    // position.
    val pageItem = Modifier.Companion
        .clip(RoundedCornerShape(25))
        .graphicsLayer {
            // distance of this page from the current scroll position, in pages
            val pageOffset = abs((pagerState.j() - page) +
                    pagerState.k())

            // Distances above one are clamped so that pages further away share one value.
            val fraction = 1f - pageOffset.coerceIn(0f, 1f)
            // Offset 0 gives alpha 1, offset 0.5 gives 0.75, and offset 1 or more gives 0.5.
            alpha = fraction * 1f + (1 - fraction) * 0.5f
        }

    Card(
        modifier = pageItem,
        colors = CardDefaults.cardColors(containerColor = CardContainerColor)
    ) {
        TemplateCardContent(page, navController, swapViewModel, items, loading)
    }
}
