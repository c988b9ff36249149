/*
 * Shows a remote video as a full-size background, covered by a preview image and badge until
 * playback actually starts. VideoBackground builds one ExoPlayer per context, loads videoUrl once,
 * and stops and re-prepares it with the screen lifecycle. PlayerEvents turns player callbacks into
 * PlayerEvent values, and VideoBackground maps those onto an isReady flag that decides whether the
 * overlay is drawn.
 */
package app.ui.content

import android.net.Uri
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import app.video.ui.VideoListViewModel
import coil.compose.AsyncImage
import coil.request.ImageRequest

@Composable
fun PlayerEvents(player: ExoPlayer, onEvent: OnEvents) {
    // Keyed on player, so the listener is attached to each new player instance; onDispose detaches
    // it so the old player no longer calls back into this composition.
    DisposableEffect(player) {
        val listener =
        PlayerEventListener(
            onPlay = {
                onEvent(PlayerEvent.OnPlay())
            },
            onPause = {
                onEvent(PlayerEvent.OnPause)
            },
            onBuffering = {
                onEvent(PlayerEvent.OnBuffering)
            },
        )
        player.addListener(listener)
        onDispose { player.removeListener(listener) }
    }
}

@Composable
fun VideoBackground(videoUrl: String, previewUrl: String, viewModel: VideoListViewModel) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current

    // Keyed on context, so a new context yields a new player.
    val player = remember(context) {
        ExoPlayer.Builder(context).build()
    }

    // Keyed on player rather than videoUrl, so the media item is set once per player instance.
    LaunchedEffect(player) {
        val mediaItem = MediaItem.fromUri(Uri.parse(videoUrl))
        player.setMediaItem(mediaItem)
        player.prepare()
        player.playWhenReady = true
    }

    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                // stop() after pause() also drops the buffered media while the screen is paused, so
                // resuming prepares it again.
                Lifecycle.Event.ON_PAUSE -> { player.pause(); player.stop() }
                Lifecycle.Event.ON_RESUME -> { player.prepare(); player.play() }
                else -> {}
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Cleanup releases the player and removes the observer through VideoDisposableEffect.
        VideoDisposableEffect(player, lifecycleOwner, observer)
    }

    Box(modifier = Modifier.fillMaxSize()) {
        // Starts false so the overlay is visible from the first frame until an OnPlay event
        // arrives.
        var isReady by remember { mutableStateOf(false) }
        // Only OnPlay sets isReady; pause, buffering and back all clear it, so the preview returns
        // whenever playback stalls or stops.
        PlayerEvents(player) { event ->
            when(event) {
                is PlayerEvent.OnPlay ->{
                    isReady = true
                }

                PlayerEvent.OnPause -> {
                    isReady = false
                }
                PlayerEvent.OnBuffering -> {
                    isReady = false
                }
                PlayerEvent.OnBack -> {
                    isReady = false
                }
            }
        }

        // The factory runs once for this view, so the player and RESIZE_MODE_ZOOM are set only at
        // creation; zoom keeps the aspect ratio and crops to fill.
        AndroidView(
            factory = {
                PlayerView(it).apply {
                    useController = false // Скрыть кнопки управления
                    this.player = player
                    resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                }
            },
            modifier = Modifier
                .fillMaxSize()
                .align(Alignment.Center)
        )

        // Превью показывается, пока видео не начало играть
        if (!isReady){
            PremiumBadge(Modifier.align(Alignment.Center))
            // The request is rebuilt on each recomposition while the overlay is shown.
            val imageRequestPrev = ImageRequest.Builder(context)
                .data(previewUrl)
                .build()

            // Crop with fillMaxSize covers the whole box, hiding the video beneath; the null
            // contentDescription marks the image as decorative.
            AsyncImage(
                model = imageRequestPrev,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        }
    }
}
