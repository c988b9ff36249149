/*
 * Composes one preview card for a given page, filling it with that item's title and description.
 * It decides whether the card shows its overlay and gives the card the shared controller, the
 * player reference and callbacks built from density.
 */
package app.ui.preview

import B9.AccessChecker
import D3.PlayerCallback
import L.b_2
import Q9.FloatStateCallback
import X.f0_2
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.media3.exoplayer.ExoPlayer
import kotlin.jvm.internal.Ref
import app.video.ui.PreviewController
import x9.VideoItem

class PreviewCardContent(
    private val page: Int,
    private val pagerState: b_2,
    private val controller: PreviewController,
    private val items: MutableState<List<VideoItem>>,
    private val isPlaying: MutableState<Boolean>,
    private val density: f0_2,
    private val player: Ref.ObjectRef<ExoPlayer>
) {
    @Composable
    operator fun invoke(
        scope: ColumnScope
    ) {
        // page must be a valid index into items.value, because the item is read three times here.
        VideoPreviewCard(
            items.value[page].title,
            items.value[page].description,
            Modifier.fillMaxSize(),
            !AccessChecker.hasAccess() && isPlaying.value && items.value[page].type == 1,
            controller,
            PlayerCallback(player, 2),
            density.e(),
            remember { FloatStateCallback(density, 3) },
            pagerState.j(),
            page
        )
    }
}
