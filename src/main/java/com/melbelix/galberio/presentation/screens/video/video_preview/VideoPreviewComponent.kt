/*
 * Shows a looping video preview card for one pager page, with a crown badge added in the top-end
 * corner for premium items. The inner composable keeps one ExoPlayer per context, loads a media
 * item from the view model or falls back to a plain URI, and plays only while its page is the
 * pager's current page. A player listener drives the isLoading flag, which switches between a
 * cover image with a loading indicator and the sound toggle. A lifecycle observer pauses on
 * ON_PAUSE and resumes only the current page, and the player is released when the effect is
 * disposed.
 */
package com.melbelix.galberio.presentation.screens.video.video_preview

import android.net.Uri
import android.util.Log
import android.view.ViewGroup
import android.widget.FrameLayout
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
import androidx.compose.runtime.setValue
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
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.melbelix.galberio.R
import com.melbelix.galberio.presentation.components.IconSoundOffOn
import com.melbelix.galberio.presentation.screens.home.LoadingIndicatorComponent
import com.melbelix.galberio.presentation.screens.video.video_swap_main.VideoSwapMainViewModel

@Composable
fun VideoPreviewComponent(
    videoUrl: String,
    previewUrl: String,
    modifier: Modifier = Modifier,
    isPremium: Boolean = false,
    videoMainViewModel: VideoSwapMainViewModel,
    onVideoClose: (ExoPlayer) -> Unit,
    defaultVolume: Float,
    onChangeVolume: (Float) -> Unit,
    currentPage: Int,
    page: Int,
) {
    // The caller's modifier goes to the inner video component, not to this outer Box, which always
    // fills the available space.
    Box(modifier = Modifier.fillMaxSize()) {
        VideoOnPreviewComponent(
            videoUrl = videoUrl,
            previewUrl = previewUrl,
            modifier = modifier,
            videoMainViewModel = videoMainViewModel,
            defaultVolume = defaultVolume,
            onChangeVolume = onChangeVolume,
            onVideoClose = onVideoClose,
            currentPage = currentPage,
            page = page
        )
        if (isPremium) {
            // Only the top-end and bottom-start corners are rounded, at the same 25dp radius the
            // video box is clipped to, so the badge fits the card's corner.
            Box(
                modifier = Modifier
                    .background(
                        colorResource(R.color.checkedTrackColor),
                        shape = RoundedCornerShape(
                            topEnd = 25.dp,
                            bottomStart = 25.dp
                        )
                    )
                    .align(alignment = Alignment.TopEnd)
                    .padding(
                        horizontal = 15.dp,
                        vertical = 15.dp
                    )
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_premium_crown),
                    contentDescription = "Is premium",
                    modifier = Modifier.size(24.dp),
                    tint = colorResource(R.color.checkedThumbColor)
                )
            }
        }
    }
}

@OptIn(
    UnstableApi::class
)
@Composable
fun VideoOnPreviewComponent(
    videoUrl: String,
    previewUrl: String,
    modifier: Modifier = Modifier,
    videoMainViewModel: VideoSwapMainViewModel,
    onVideoClose: (ExoPlayer) -> Unit,
    defaultVolume: Float,
    onChangeVolume: (Float) -> Unit,
    currentPage: Int,
    page: Int,
) {
    val context = LocalContext.current
    val owner = LocalLifecycleOwner.current
    // Keyed on context, so the same player instance survives recompositions and is rebuilt only if
    // the context changes.
    val player = remember(context) {
        ExoPlayer.Builder(context).build()
    }

    var isLoading by remember { mutableStateOf(true) }

    // Keyed on the player, so this setup runs once per player instance.
    LaunchedEffect(player) {
        // If getVideoMediaItem throws any exception, a media item built directly from videoUrl is
        // used instead.
        val mediaItem = try {
            videoMainViewModel.getVideoMediaItem(videoUrl)
        } catch (ex: Exception) {
            MediaItem.fromUri(Uri.parse(videoUrl))
        }
        player.setMediaItem(mediaItem)
        player.prepare()
        player.repeatMode = Player.REPEAT_MODE_ALL
        player.playWhenReady = true
        // defaultVolume is applied only here at setup, and the sound toggle gets the same value
        // later.
        player.volume = defaultVolume
        player.videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
        // The preview image stays visible while the player is buffering
        player.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                // Any state other than buffering, such as ready, idle or ended, clears the flag;
                // for example, reaching STATE_READY sets it to false and shows the sound toggle.
                isLoading = playbackState == Player.STATE_BUFFERING
            }
        })
    }

    // For example, with page 3, currentPage 3 sets playWhenReady to true, and swiping to
    // currentPage 4 sets it to false, so only the visible page plays.
    LaunchedEffect(currentPage) {
        if (currentPage == page) {
            player.playWhenReady = true
        } else {
            player.playWhenReady = false
        }
    }

    // Runs on every recomposition and hands the caller the same remembered player each time.
    onVideoClose(player)

    // rememberUpdatedState lets the observer, which is created once per owner, read the latest
    // page comparison instead of the value it captured when it was registered.
    val isCurrentPage by rememberUpdatedState(currentPage == page)

    DisposableEffect(key1 = owner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_PAUSE -> {
                    Log.d("player_tag", "ON_PAUSE")
                    player.pause()
                }

                Lifecycle.Event.ON_RESUME -> {
                    Log.d("player_tag", "ON_RESUME")
                    // On resume, playback restarts only for the page that is currently shown, so
                    // off-screen pages stay paused.
                    if (isCurrentPage) player.play()
                }

                else -> {}
            }
        }

        owner.lifecycle.addObserver(observer)

        // Disposal releases the player and detaches the observer, so lifecycle events after
        // disposal no longer reach this player.
        onDispose {
            player.release()
            owner.lifecycle.removeObserver(observer)
        }
    }

    Box(
        modifier = modifier
            .fillMaxSize()
            .clip(RoundedCornerShape(25.dp))
    ) {
        // The factory runs once per view, and that is where the remembered player is attached to
        // the PlayerView.
        AndroidView(factory = { ctx ->
            PlayerView(ctx).apply {
                hideController()
                useController = false
                // Zoom resize, together with the cropping scaling mode set earlier, fills the
                // rounded box and crops the overflow instead of letterboxing.
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                )
                this.player = player
            }
        }, modifier = Modifier.fillMaxSize())

        // While loading, the full-size preview image is drawn over the player view, so the first
        // frames are hidden until buffering ends.
        if (isLoading) {
            LoadingIndicatorComponent(modifier = Modifier.align(Alignment.Center))
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(previewUrl)
                    .crossfade(true)
                    .build(),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        } else {
            // The sound toggle is shown only once loading is over, and it controls the shared
            // player and reports volume changes through onChangeVolume.
            IconSoundOffOn(
                modifier = Modifier.align(Alignment.BottomEnd),
                exoPlayer = player,
                volume = defaultVolume,
                onChangeVolume = onChangeVolume
            )
        }
    }
}
