/*
 * Shows one video card backed by its own ExoPlayer, with a preview image over the player until
 * playback leaves buffering, plus a wrapper that adds a premium badge. The player is created per
 * context and loaded once with the URL and the starting volume. It is played or paused as index
 * changes, and paused or resumed with the host lifecycle. It is handed out through onPlayerReady
 * and released when the lifecycle owner changes or the screen leaves composition.
 */
package app.ui.preview

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import app.ui.common.LoadingIndicator
import app.ui.player.VolumeControl
import app.video.ui.VideoListViewModel
import coil.compose.AsyncImage
import coil.request.ImageRequest

@Composable
fun VideoPreviewScreen(
    videoUrl: String,
    previewUrl: String,
    modifier: Modifier,
    videoMainViewModel: VideoListViewModel,
    onPlayerReady: (ExoPlayer) -> Unit,
    volume: Float,
    onChangeVolume: (Float) -> Unit,
    index: Int,
    total: Int
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current

    // Stvaranje Exo player-a samo jednom
    val player = remember(context) { ExoPlayer.Builder(context).build() }
    // Starts true so the preview image shows before the player reports any state; the listener
    // below sets it from then on.
    val isPreviewVisible = remember { mutableStateOf(true) }

    // Keyed on player, so the media and volume are set once per player. Later volume values don't
    // re-run this effect.
    LaunchedEffect(player) {
        player.setMediaItem(MediaItem.fromUri(videoUrl))
        player.prepare()
        player.volume = volume
        player.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                // True only while buffering: buffering shows the preview, while ready, idle and
                // ended all hide it.
                isPreviewVisible.value = playbackState == Player.STATE_BUFFERING
            }
        })
    }

    // Playback follows the position: with total 5, index 3 plays and index 5 pauses, and this runs
    // again each time index changes.
    LaunchedEffect(index) {
        if (index < total) player.play() else player.pause()
    }

    // Called on every recomposition, so the callback receives the same player instance repeatedly
    // and must tolerate that.
    onPlayerReady(player)

    // Read inside the observer, which is registered once per lifecycle owner, so a resume sees the
    // latest index and total without registering again.
    val isPlayingIndex by rememberUpdatedState(index < total)

    // Lifecycle listener (pause on background, resume on resume)
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_PAUSE -> {
                    player.pause()

                }
                Lifecycle.Event.ON_RESUME -> if (isPlayingIndex) player.play()
                else -> {}
            }
        }
        // The player follows the host lifecycle: it pauses when the host pauses and, while index
        // is below total, plays again when it resumes.
        lifecycleOwner.lifecycle.addObserver(observer)

        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
            player.release()
        }
    }

    // The percent-based shape rounds each corner by a quarter of the shorter side, and clip
    // applies it to the video and the overlays alike.
    Box(modifier = modifier.fillMaxSize().clip(RoundedCornerShape(25))) {
        AndroidView(
            factory = { PlayerView(it).apply { this.player = player } },
            modifier = Modifier.fillMaxSize()
        )
        // Box draws later children on top, so the image covers the loading indicator once it
        // loads, and the indicator shows only until then.
        if (isPreviewVisible.value) {
            LoadingIndicator(Modifier.align(Alignment.Center))
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(previewUrl)
                    .crossfade(true)
                    .build(),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        } else {
            // The volume control appears only after buffering ends and drives the same player as
            // the view.
            VolumeControl(Modifier.align(Alignment.BottomEnd), player, volume, onChangeVolume)
        }
    }
}

/**
 * Wraps the preview in a full-size box and, for premium items, overlays a badge in the top end
 * corner; the given modifier goes to the preview, not to the outer box.
 */
@Composable
fun VideoPreviewWithPremiumBadge(
    videoUrl: String,
    previewUrl: String,
    modifier: Modifier,
    isPremium: Boolean,
    videoMainViewModel: VideoListViewModel,
    onPlayerReady: (ExoPlayer) -> Unit,
    volume: Float,
    onChangeVolume: (Float) -> Unit,
    index: Int,
    total: Int
) {
    Box(modifier = Modifier.fillMaxSize()) {
        VideoPreviewScreen(
            videoUrl = videoUrl,
            previewUrl = previewUrl,
            modifier = modifier,
            videoMainViewModel = videoMainViewModel,
            onPlayerReady = onPlayerReady,
            volume = volume,
            onChangeVolume = onChangeVolume,
            index = index,
            total = total
        )

        if (isPremium) {
            Box(
                modifier = Modifier
                    .background(
                        colorResource(2131099732),
                        RoundedCornerShape(topEnd = 25.dp, bottomStart = 25.dp)
                    )
                    .align(Alignment.TopEnd)
                    .padding(horizontal = 15.dp, vertical = 15.dp)
            ) {
                Icon(
                    painter = painterResource(2131231122),
                    contentDescription = "Is premium",
                    modifier = Modifier.size(24.dp),
                    tint = colorResource(2131099731)
                )
            }
        }
    }
}
