/*
 * Draws the list entry at a given index either as a preview image with a centered play button or
 * as a player card. The branch depends on the DISABLE_VIDEO_ON_MAIN long, read from remote config
 * with the local defaults map as fallback, and on the item's hasVideo flag. Both branches take
 * their enabled state from the busy and availability flags plus the item status, and clicks open
 * the player through the view model.
 */
package app.video.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import config.RemoteConfigSource
import app.remoteconfig.RemoteConfigValues
import model.VideoItem
import J.q_2
import q3.B_2

class VideoListItem(
    private val items: ArrayList<VideoItem>,
    private val viewModel: B_2,
    private val state: VideoListViewModel,
    private val isBusy: MutableState<Boolean>,
    private val isAvailable: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(
        itemsModifier: q_2,
        index: Int,
    ) {
        // Index must lie within items, otherwise the list access throws.
        val item = items[index]

        val disables = try {
            // A remote 0 counts as unset and falls through to the local default.
            RemoteConfigSource.getInstance().getLong("DISABLE_VIDEO_ON_MAIN")
                .takeIf { it != 0L } ?: (RemoteConfigValues.defaults["DISABLE_VIDEO_ON_MAIN"] as Long)
        } catch (e: IllegalStateException) {
        // fall back to the local default value
        (RemoteConfigValues.defaults["DISABLE_VIDEO_ON_MAIN"] as Long)
        }
        // a remote value of 2 or an item without video shows the preview with a play button
        if (disables == 2L || !item.hasVideo) {
            val imageUrl = item.imageUrl

            Box {
                // Enabled only when not busy, available and status is 1; the click handler is
                // remembered per item and view model.
                VideoPreviewImage(
                    imageUrl = imageUrl,
                    null,
                    enabled = !isBusy.value && isAvailable.value && item.status == 1,
                    onClick = remember(item, viewModel) { ItemClickHandler(item, viewModel) },
                )
                Image(
                    painter = painterResource(R.drawable.play_button),
                    contentDescription = null,
                    modifier = Modifier.align(Alignment.Center).clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = remember(item, viewModel) {
                            { openVideoPlayer(item, viewModel) }
                        },
                    ),
                )
            }
        } else {
            // Same enabled rule as the preview branch.
            VideoPlayerCard(
                item = item,
                enabled = !isBusy.value && isAvailable.value && item.status == 1,
                viewModel = viewModel,
                state = state,
                null
            )
        }
    }
}
