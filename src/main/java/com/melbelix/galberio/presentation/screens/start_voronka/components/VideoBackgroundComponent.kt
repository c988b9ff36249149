/*
 * Shows looping background and preview videos by hosting a Media3 PlayerView inside Compose
 * through AndroidView. VideoBackgroundComponent and VideoMainComponent own their ExoPlayer: they
 * build it in remember, load media in a LaunchedEffect keyed on the source, pause and resume it
 * from lifecycle events in a DisposableEffect, and release it when that effect is disposed. The
 * two paywall composables only display a player passed in by the caller and lay a gradient over
 * it, sized from the measured height of the video view. PlayerListener turns player callbacks into
 * event codes, which VideoMainComponent uses to swap its preview image for the video.
 */
package com.melbelix.galberio.presentation.screens.start_voronka.components

import android.util.Log
import android.widget.FrameLayout.LayoutParams
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.zIndex
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.melbelix.galberio.data.constants.toDp
import com.melbelix.galberio.presentation.screens.home.LoadingIndicatorComponent
import com.melbelix.galberio.presentation.screens.video.video_swap_main.VideoSwapMainViewModel

/**
 * Plays a raw video resource muted and on repeat. It renders nothing if getResourceName throws for
 * videoRes, which happens when the id does not resolve to a resource.
 */
@Composable
fun VideoBackgroundComponent(videoRes: Int) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current

    // Проверяем, существует ли ресурс
    val resourceName = remember {
        try {
            context.resources.getResourceName(videoRes)
        } catch (e: Exception) {
            null
        }
    }

    // The early return comes before any player is built, so an invalid id never allocates or
    // registers anything.
    if (resourceName == null) {
        // Ресурс не существует - ничего не показываем
        return
    }

    // Инициализируем плеер один раз
    val player = remember {
        // Built once for this composition and released in the onDispose below.
        ExoPlayer.Builder(context).build()
    }

    // Создаем MediaItem для видео
    val mediaItem = remember(videoRes) {
        // The resource id's decimal digits become the URI path under the android.resource scheme.
        // The item is rebuilt only when videoRes changes.
        MediaItem.fromUri(
            android.net.Uri.Builder()
                .scheme(android.content.ContentResolver.SCHEME_ANDROID_RESOURCE)
                .path(videoRes.toString())
                .build()
        )
    }

    // Подготавливаем плеер при изменении videoRes
    LaunchedEffect(videoRes) {
        Log.d("start_screen", "videoRes = $videoRes")
        // setMediaItem replaces whatever was loaded, prepare starts loading it, and playWhenReady
        // makes playback begin as soon as it is buffered.
        player.apply {
            setMediaItem(mediaItem)
            prepare()
            playWhenReady = true
        }
    }

    // Освобождаем ресурсы при уничтожении
    DisposableEffect(lifecycleOwner) {
        Log.d("start_screen", "DisposableEffect")
        val playerInstance = player
        playerInstance.apply {
            repeatMode = Player.REPEAT_MODE_ALL
            videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
            volume = 0f
        }
        
        val lifecycleObserver = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_PAUSE -> {
                    Log.d("start_screen", "ON_PAUSE")
                    playerInstance.pause()
                }
                Lifecycle.Event.ON_RESUME -> {
                    Log.d("start_screen", "ON_RESUME")
                    playerInstance.play()
                }
                else -> {}
            }
        }
        
        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
        
        onDispose {
            Log.d("start_screen", "onDispose")
            playerInstance.release()
            lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
        }
    }

    // Отображаем видео
    val playerView = remember { try {
        val view = PlayerView(context)
        view.hideController()
        view.useController = false
        view.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
        view.player = player
        view.layoutParams = android.widget.FrameLayout.LayoutParams(
            android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
            android.widget.FrameLayout.LayoutParams.MATCH_PARENT
        )
        view
    } catch (e: Exception) {
        null
    } }

    if (playerView != null) {
        // The factory hands back the remembered view rather than creating a new one.
        AndroidView(factory = { playerView })
    }
}

/**
 * Screen height in dp, read from the current Configuration.
 */
@Composable
fun height(): Int {
    return LocalConfiguration.current.screenHeightDp
}

/**
 * Screen width in dp. PaywallVideoBackgroundComponent uses it to make its video area square.
 */
@Composable
fun width(): Int {
    return LocalConfiguration.current.screenWidthDp
}

/**
 * Draws the caller's player at full width and natural height on black, with a gradient over the
 * lower part. The player is not created, configured or released here; that belongs to the caller.
 */
@Composable
fun PaywallFullscreenVideoBackgroundComponent(player: ExoPlayer?) {
    // Holds the video view's measured height in pixels. It starts at 0, so the gradient has no
    // height until the first layout pass reports a size and triggers recomposition.
    val height = remember { mutableIntStateOf(0) }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black),
        contentAlignment = Alignment.TopStart
    ) {
        AndroidView(
            factory = { context ->
                val playerView = PlayerView(context)
                playerView.hideController()
                playerView.useController = false
                playerView.player = player
                playerView.layoutParams = LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT
                )
                playerView
            },
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .onGloballyPositioned { coordinates ->
                    height.intValue = coordinates.size.height
                }
        )

        // Gradient covering the video view's height. It is transparent down to one eighth of that
        // height and reaches black at the bottom. For a height of 800 px, it is clear until y =
        // 100 and fully black at y = 800. zIndex 1 draws it above the AndroidView sibling.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(height.intValue.toDp())
                .background(
                    brush = Brush.verticalGradient(
                        colors = listOf(Color.Transparent, Color.Black),
                        startY = height.intValue / 8f,
                        endY = height.intValue.toFloat()
                    )
                )
                .zIndex(1f) // Убеждаемся, что градиент поверх видео
        )
    }
}

/**
 * Same layout as the fullscreen variant, except the video area is forced square. Its height equals
 * the screen width, so a 400 dp wide screen gives a 400 dp tall video.
 */
@Composable
fun PaywallVideoBackgroundComponent(player: ExoPlayer?) {
    val height = remember { mutableIntStateOf(0) }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black),
        contentAlignment = Alignment.TopStart
    ) {
        // If PlayerView construction throws, a plain empty View is hosted instead. The gradient is
        // still drawn over it.
        AndroidView(
            factory = { context ->
                try {
                    // Создаем PlayerView с обработкой ошибок
                    val safePlayerView = PlayerView(context).apply {
                        hideController()
                        useController = false
                        this.player = player
                    }
                    safePlayerView
                } catch (e: Exception) {
                    // Возвращаем пустой View вместо краша
                    android.view.View(context)
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .height(width().dp)
                .onGloballyPositioned { coordinates ->
                    height.intValue = coordinates.size.height
                }
        )
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(height.intValue.toDp())
                .background(
                    brush = Brush.verticalGradient(
                        colors = listOf(Color.Transparent, Color.Black),
                        startY = height.intValue / 8f,
                        endY = height.intValue.toFloat()
                    )
                )
                .zIndex(1f) // Убеждаемся, что градиент поверх видео
        )
    }
}

/**
 * Plays a muted, looping video from videoUrl in a 3:4 box. The previewUrl image and a loading
 * indicator are shown until the first video frame renders.
 */
@Composable
fun VideoMainComponent(
    videoUrl: String,
    previewUrl: String,
    isPlaying: Boolean,
    viewModel: VideoSwapMainViewModel
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on context, so a new context builds a new player.
    val player = remember(context) {
        ExoPlayer.Builder(context).build()
    }

    // Reruns whenever videoUrl changes, loading the media item from viewModel through a
    // progressive source and DefaultDataSource. isPlaying is read only when this effect runs, so
    // changing it alone does not update playWhenReady.
    LaunchedEffect(player, videoUrl) {
        val mediaSource = ProgressiveMediaSource.Factory(
            DefaultDataSource.Factory(context)
        ).createMediaSource(viewModel.getVideoMediaItem(videoUrl))

        player.apply {
            setMediaSource(mediaSource)
            prepare()

            repeatMode = Player.REPEAT_MODE_ALL
            playWhenReady = isPlaying
            videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
            volume = 0f
        }
    }

    // Pauses on ON_PAUSE and calls play on ON_RESUME, whatever isPlaying is. Disposal releases the
    // player and unregisters the observer.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_PAUSE -> {
                    Log.d("paywall_tag", "ON_PAUSE")
                    player.pause()
                }
                Lifecycle.Event.ON_RESUME -> {
                    Log.d("paywall_tag", "ON_RESUME")
                    player.play()
                }
                else -> {

                }
            }
        }

        lifecycleOwner.lifecycle.addObserver(observer)

        onDispose {
            player.release()
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // fillMaxSize followed by aspectRatio(0.75f) gives a box whose width to height ratio is 3:4.
    Box(
        modifier = Modifier.fillMaxSize().aspectRatio(0.75f),
        contentAlignment = Alignment.TopStart
    ) {
        // Becomes true on the first rendered frame and never goes back to false within this
        // composition. Error events reach the callback too but are ignored.
        val videoFirstFrameLoaded = remember { mutableStateOf(false) }
        PlayerListener(player){
            if (it == Player.EVENT_RENDERED_FIRST_FRAME) {
                videoFirstFrameLoaded.value = true
            }
        }

        AndroidView(
            factory = { context ->
                val playerView = PlayerView(context)
                playerView.hideController()
                playerView.useController = false
                playerView.player = player
                playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                playerView.layoutParams = LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT
                )
                playerView
            },
            modifier = Modifier.fillMaxSize().align(Alignment.Center)
        )

        // The AsyncImage is placed after the indicator, so once the preview loads it covers the
        // spinner. Both leave the composition after the first frame renders, uncovering the
        // PlayerView beneath them.
        if (!videoFirstFrameLoaded.value) {
            LoadingIndicatorComponent(Modifier.align(Alignment.Center))
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(previewUrl)
                    .crossfade(true) // Плавное появление
                    .build(),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        }
    }
}

/**
 * Registers a Player.Listener for as long as the effect lives and maps two callbacks to codes:
 * onPlayerError gives EVENT_PLAYER_ERROR and onRenderedFirstFrame gives
 * EVENT_RENDERED_FIRST_FRAME. The effect is keyed only on player, so the onEvent lambda from the
 * first composition stays in use until the player changes.
 */
@Composable
fun PlayerListener(
    player: Player,
    onEvent: (Int) -> Unit
) {
    DisposableEffect(player) {
        val listener = object : Player.Listener {
            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                onEvent(Player.EVENT_PLAYER_ERROR)
            }

            override fun onRenderedFirstFrame() {
                super.onRenderedFirstFrame()
                onEvent(Player.EVENT_RENDERED_FIRST_FRAME)
            }
        }
        player.addListener(listener)
        // Removing the listener on disposal stops callbacks into a composable that has left the
        // composition.
        onDispose {
            player.removeListener(listener)
        }
    }
}
