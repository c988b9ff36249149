/*
 * Renders gallery tiles that autoplay a muted, looping video, with an optional premium badge and a
 * selection border. GalleryVideoItem sizes, clips and makes the tile clickable, then delegates
 * playback to VideoGalleryComponent. That component builds one ExoPlayer per videoUrl, configures
 * it in a LaunchedEffect, shows it through a PlayerView and releases it in a DisposableEffect. A
 * player listener drives the isBuffering state, which decides whether the loading indicator and
 * thumbnail are drawn.
 */
package com.melbelix.galberio.presentation.screens.video

import android.net.Uri
import android.widget.FrameLayout
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.melbelix.galberio.R
import com.melbelix.galberio.presentation.screens.home.LoadingIndicatorComponent

/**
 * The click callback receives videoUrl, so callers identify the tapped tile by its URL rather than
 * by its index.
 */
@Composable
fun GalleryVideoItem(
    videoUrl: String,
    thumbnailUrl: String?,
    modifier: Modifier = Modifier,
    isSelected: Boolean = false,
    isPremium: Boolean = false,
    onClick: (String) -> Unit
) {
    // Both branches share size, padding and clipping; only a selected tile gets the border.
    // aspectRatio(0.75f) is width over height, so a 300dp-wide tile is 400dp tall.
    val itemModifier = if (isSelected) {
        modifier
            .aspectRatio(0.75f)
            .fillMaxSize()
            .padding(8.dp)
            .clip(RoundedCornerShape(10.dp))
            .border(
                width = 1.dp,
                color = colorResource(R.color.border_selected_image),
                shape = RoundedCornerShape(10.dp)
            )
    } else {
        modifier
            .aspectRatio(0.75f)
            .fillMaxSize()
            .padding(8.dp)
            .clip(RoundedCornerShape(10.dp))
    }
    Box(
        modifier = itemModifier
            .clickable {
                onClick(videoUrl)
            }
    ) {
        // The video is the first child, so the premium icon declared after it is drawn on top at
        // the top-end corner.
        VideoGalleryComponent(videoUrl, thumbnailUrl)

        if (isPremium) {
            Icon(
                painter = painterResource(R.drawable.ic_premium_main),
                contentDescription = "Is premium",
                modifier = Modifier
                    .padding(2.dp)
                    .align(Alignment.TopEnd),
                tint = Color.Unspecified
            )
        }
    }
}

@Composable
fun VideoGalleryComponent(
    videoUrl: String,
    thumbnailUrl: String?
) {
    val context = LocalContext.current
    // One player per composed item and video; remember keeps it across recompositions with the
    // same videoUrl, and the DisposableEffect below releases it.
    val exoPlayer = remember(videoUrl) { ExoPlayer.Builder(context).build() }
    // Starts true, so the indicator shows until the listener reports a state other than buffering.
    // It is keyed on videoUrl, so it resets to true whenever a new player is built.
    var isBuffering by remember(videoUrl) { mutableStateOf(true) }

    // Setup player
    LaunchedEffect(exoPlayer) {
        // Runs once per player instance because the effect is keyed on exoPlayer.
        exoPlayer.setMediaItem(MediaItem.fromUri(Uri.parse(videoUrl)))
        exoPlayer.prepare()
        // Looping the single item means playback keeps restarting instead of stopping at the end.
        exoPlayer.repeatMode = Player.REPEAT_MODE_ALL
        exoPlayer.playWhenReady = true
        // Zero volume keeps autoplaying tiles silent.
        exoPlayer.volume = 0f
        exoPlayer.videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING

        // Listen buffering state
        exoPlayer.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                // Any state other than buffering, such as ready or idle, clears the flag.
                isBuffering = state == Player.STATE_BUFFERING
            }
        })
    }

    // When videoUrl changes, the old player leaves composition with its key, and this releases it;
    // it also runs when the tile is removed.
    DisposableEffect(exoPlayer) {
        onDispose { exoPlayer.release() }
    }

    Box(modifier = Modifier) {
        // The factory runs only once, so update reassigns the player when a new videoUrl produces
        // a new ExoPlayer.
        AndroidView(
            factory = { ctx ->
                PlayerView(ctx).apply {
                    // With the controller disabled, the tile shows bare video and taps reach the
                    // parent's clickable.
                    hideController()
                    useController = false
                    player = exoPlayer
                    // Zoom resize mode fills the view and crops overflow, matching the cropping
                    // scaling mode set on the player.
                    resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                    layoutParams =
                        FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT
                        )
                }
            },
            update = { it.player = exoPlayer },
            modifier = Modifier.fillMaxSize()
        )

        // Loading indicator while the video is buffering
        if (isBuffering) {
            LoadingIndicatorComponent(modifier = Modifier.align(Alignment.Center))
            // Optional: show thumbnail before video load
            thumbnailUrl?.let {
                // A null or blank thumbnail URL skips the image, leaving only the indicator while
                // buffering.
                if (it.isNotBlank()) {
                    AsyncImage(
                        model = ImageRequest.Builder(context)
                            .data(it)
                            .crossfade(true)
                            .build(),
                        contentDescription = null,
                        contentScale = ContentScale.Crop,
                        modifier = Modifier.fillMaxSize()
                    )
                }
            }
        }
    }
}
