/*
 * Plays a bundled video resource muted of controls, stretched to fill its area, through an Android
 * PlayerView hosted in Compose. One ExoPlayer is remembered for the composition, and a
 * LaunchedEffect keyed on resId loads an android.resource URI and starts playback. A lifecycle
 * observer stops playback when the screen pauses and prepares it again on resume. The
 * DisposableEffect returns VideoDisposableEffect, which releases the player and removes the
 * observer when the lifecycle owner changes or the composable leaves.
 */
package app.ui.content

import android.content.ContentResolver
import android.net.Uri
import android.util.Log
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView

@Composable
fun ResourceVideo(resId: Int) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current

    // Проверяем, существует ли ресурс
    val res = remember {
        try {
            context.resources.getResourceName(resId)
        } catch (e: Exception) {
            null
        }
    } ?: return

    val player = remember { ExoPlayer.Builder(context).build() }
    // The numeric id alone becomes the URI path under the android.resource scheme, with no package
    // authority set.
    val mediaItem = remember(resId) {
        val uri = Uri.Builder().scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
            .path("$resId")
            .build()
        MediaItem.fromUri(uri)
    }

    // Keyed on resId, so a different id reloads the media; prepare must come before playback, and
    // playWhenReady starts it once enough is buffered.
    LaunchedEffect(resId) {
        Log.d("start_screen", "videoRes = $resId")
        player.setMediaItem(mediaItem)
        player.prepare()
        player.playWhenReady = true
    }


    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_PAUSE -> {
                    player.pause()
                    // stop() drops the loaded media, which is why ON_RESUME calls prepare() again
                    // before play().
                    player.stop()
                }
                Lifecycle.Event.ON_RESUME -> {
                    player.prepare()
                    player.play()
                }
                else -> {}
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Returning this object as the effect result makes its dispose run the cleanup when
        // lifecycleOwner changes or the composable leaves.
        VideoDisposableEffect(player, lifecycleOwner, observer)
    }

    // If building the view throws, playerView stays null and nothing is drawn.
    val playerView = remember { try {
        PlayerView(context).apply {
            d()
            useController = false
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
            this.player = player
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
        }
    } catch (e: Exception) {
        null
    } }

    // The factory hands back the remembered view, so the same PlayerView instance is reused across
    // recompositions.
    playerView?.let { view ->
        AndroidView(
            factory = { view }
        )
    }
}
