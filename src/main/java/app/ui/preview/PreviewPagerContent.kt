/*
 * Renders a single pager page as a padded Card. The card's graphics layer is driven by a
 * PageLayerTransform, and its content is delegated to PreviewCardContent. Every page shares the
 * same pager state, controller, item list, playback flag, density and player reference, so a
 * change to any of them appears on all pages.
 */
package app.ui.preview

import L.b_2
import X.f0_2
import app.categories.PageLayerTransform
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import androidx.media3.exoplayer.ExoPlayer
import e4.J_2
import kotlin.jvm.internal.Ref
import app.video.ui.PreviewController
import x9.VideoItem

class PreviewPagerContent(
    private val pagerState: b_2,
    private val controller: PreviewController,
    private val items: MutableState<List<VideoItem>>,
    private val isPlaying: MutableState<Boolean>,
    private val density: f0_2,
    private val player: Ref.ObjectRef<ExoPlayer>
) {
    @Composable
    operator fun invoke(
        pager: PagerScope,
        page: Int
    ) {
        // The padding is applied before the graphics layer is attached below, so the layer's
        // transform also covers the padded area.
        val transformText = J_2.i(Modifier.padding(horizontal = 20.dp), O.g_2.a(25))
        // Keyed on pagerState and page, so a recycled page slot gets a fresh transform instead of
        // one from another index.
        val pageOffset = remember(pagerState, page) {
            PageLayerTransform(pagerState, page, 1)
        }
        // The content lambda builds a new PreviewCardContent each time it composes and invokes it
        // with the card's ColumnScope.
        Card(
            modifier = transformText.graphicsLayer(pageOffset),
            content = {
                PreviewCardContent(
                    page = page,
                    pagerState = pagerState,
                    controller = controller,
                    items = items,
                    isPlaying = isPlaying,
                    density = density,
                    player = player
                ).invoke(this)
            }
        )
    }
}
