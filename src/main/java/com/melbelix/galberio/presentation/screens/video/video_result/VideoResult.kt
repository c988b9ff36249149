/*
 * Shows a generated video and the actions that follow it. The URL-encoded playback and share URLs
 * are decoded, and the first one plays in a looping ExoPlayer that starts muted. VideoResult lays
 * out the screen and passes the decoded playback URL to VideoResultBgComponent, which owns the
 * player while it stays in composition. A delayed effect asks ReviewViewModel which review path to
 * take: the custom path sets a local flag that shows RateDialog, while the store path is started
 * directly with the current Activity. Back, close, report and swap-again all leave through
 * openMainVideo.
 */
package com.melbelix.galberio.presentation.screens.video.video_result

import android.net.Uri
import android.util.Log
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ScaffoldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import androidx.navigation.NavHostController
import com.melbelix.galberio.R
import com.melbelix.galberio.data.constants.openMainVideo
import com.melbelix.galberio.data.constants.showToast
import com.melbelix.galberio.data.ext.findActivity
import com.melbelix.galberio.data.utils.FirebaseEvents
import com.melbelix.galberio.domain.entity.dialogs.ButtonDialogImageItem
import com.melbelix.galberio.presentation.components.IconSoundOffOn
import com.melbelix.galberio.presentation.dialogs.rate_dialog.RateDialog
import com.melbelix.galberio.presentation.dialogs.report_dialog.ReportDialog
import com.melbelix.galberio.presentation.screens.gallery.watch_image.ButtonDialogImage
import com.melbelix.galberio.presentation.screens.images_swap.result.ReviewNone
import com.melbelix.galberio.presentation.screens.images_swap.result.ShowCustomReviewDialog
import com.melbelix.galberio.presentation.screens.images_swap.result.ShowGoogleReviewDialog
import com.melbelix.galberio.presentation.screens.images_swap.result.components.TransparentBorderButton
import com.melbelix.galberio.presentation.screens.images_swap.result.components.ToolbarResultComponent
import com.melbelix.galberio.presentation.ui.theme.FaceChangerGeneratorTestTheme
import com.melbelix.galberio.presentation.viewmodels.ReviewViewModel
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.delay
import org.koin.androidx.compose.koinViewModel

@Composable
fun VideoResult(
    navController: NavHostController,
    videoResultViewModel: VideoResultViewModel = koinViewModel(),
    reviewViewModel: ReviewViewModel = koinViewModel(),
    encodedVideoUrl:String?,
    encodedShareVideoUrl:String?
) {
    // The decoded value is seeded only once and survives configuration changes. Because
    // rememberSaveable has no keys here, a later change to encodedVideoUrl is not picked up.
    // Decoding turns escapes such as %2F back into "/" and "+" into a space.
    val generatedVideoUrl = rememberSaveable {
        mutableStateOf(
            URLDecoder.decode(
                encodedVideoUrl,
                StandardCharsets.UTF_8.toString()
            ).toString()
        )
    }

    // This is kept apart from the playback URL because only the share button reads it.
    val shareVideoUrl = rememberSaveable {
        mutableStateOf(
            URLDecoder.decode(
                encodedShareVideoUrl,
                StandardCharsets.UTF_8.toString()
            ).toString()
        )
    }
    // Plain remember means this flag is not saved, so the dialog is not restored after a
    // configuration change.
    val showCustomReviewDialog = remember {
        mutableStateOf(false) }

    val showReportDialog = remember {
        mutableStateOf(false) }

    val context = LocalContext.current

    // This replaces the default back behaviour, so back goes to the main video screen instead of
    // popping just this destination.
    BackHandler {
        openMainVideo(navController)
    }

    // The constant key makes this run once each time the screen enters composition, logging a
    // fixed analytics event name.
    LaunchedEffect(key1 = Unit) {
        FirebaseEvents.itemEvents("voronka_video_result")
    }

    // Offer a review shortly after the screen opens
    LaunchedEffect(key1 = 0) {
        Log.d("test_tag", "show review dialog LaunchedEffect")
        // If the screen leaves composition during this one-second wait, the coroutine is cancelled
        // and no review is requested.
        delay(1000)
        // When no Activity can be found, neither review dialog is shown.
        val activity = context.findActivity()
        if (activity != null) {
            when (val showReviewDigState = reviewViewModel.shouldShowReviewDialog()) {
                ReviewNone -> {
                }

                // Both the ShowCustomReviewDialog state and shouldShowCustomDialog must hold;
                // otherwise this branch does nothing.
                ShowCustomReviewDialog -> if (reviewViewModel.shouldShowCustomDialog){
                    showCustomReviewDialog.value = true
                }

                ShowGoogleReviewDialog -> {
                    // The store review flow needs an Activity, so it is launched here with no
                    // local state involved.
                    reviewViewModel.showGoogleReviewDialog(activity)

                }
            }
        }
    }

    // The window insets are applied by hand so the content avoids the system bars.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(ScaffoldDefaults.contentWindowInsets.asPaddingValues())
            .background(com.melbelix.galberio.presentation.ui.theme.backgroundColor),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        ToolbarResultComponent(
            onCloseClick= { openMainVideo(navController = navController) },
            onReportClick = { showReportDialog.value = true })

        // The weights 1f here and 0.63f on the lower column split the height left after the
        // toolbar: the video gets 1/1.63, about 61%, and the controls about 39%.
        Card(
            modifier = Modifier
                .align(Alignment.Start)
                .clip(RoundedCornerShape(0.dp))
                .weight(1f)
                .padding(top = 5.dp)
            ,
            shape = RoundedCornerShape(0.dp)
        ) {
            // Only the decoded playback URL is played; the share URL is never loaded into the
            // player.
            VideoResultBgComponent(videoUrl = generatedVideoUrl.value)
        }

        Column(
            modifier = Modifier
                .weight(0.63f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Inside this column the weights 0.35, 0.9 and 0.72 sum to 1.97. The text therefore
            // gets about 18% of the height, the share button about 46% and the swap button about
            // 37%.
            Text(
                text = stringResource(id = R.string.result_video_saved),
                modifier = Modifier
                    .weight(0.35f)
                    .fillMaxWidth()
                    .padding(top = 15.dp),
                style = MaterialTheme.typography.titleMedium.copy(
                    color = Color.White,
                    textAlign = TextAlign.Center
                )
            )

            ButtonDialogImage(
                item = ButtonDialogImageItem(
                    btnIconRes = R.drawable.ic_share,
                    btnTextRex = R.string.share,
                    contentColorRes = R.color.white,
                    onClickAction = {
                        val activity = context.findActivity()
                        if (activity == null) {
                            // When no Activity is available, a generic error toast replaces the
                            // share.
                            showToast(context, context.getString(R.string.message_error))
                        } else
                            videoResultViewModel.shareVideo(activity, shareVideoUrl.value)
                    }
                ),
                modifier = Modifier
                    .fillMaxWidth(0.33f)
                    .weight(0.9f)
                    .align(Alignment.CenterHorizontally)
                    .padding(0.dp)
            )



                // Like close and back, this goes to the main video screen.
                TransparentBorderButton(textTitle = stringResource(id = R.string.swap_again),
                    modifier = Modifier
                        .weight(0.72f)
                        .padding(start = 20.dp, end = 20.dp, top = 10.dp, bottom = 20.dp)

                        .align(Alignment.CenterHorizontally),
                    onClickAction = { openMainVideo(navController = navController)})

        }

        if (showCustomReviewDialog.value) {
            // The flag is cleared only through onDialogClose. onShowGoogleDialog first records
            // that the user has reviewed, then opens the store dialog if an Activity exists.
            // Written comments go to sentReview.
            RateDialog(
                onDialogClose = { showCustomReviewDialog.value = false },
                onUserDoneReview = { comment -> reviewViewModel.sentReview(comment) },
                onShowGoogleDialog = {
                    reviewViewModel.setUserDoneReview()
                    val activity = context.findActivity()
                    if (activity != null) {
                        reviewViewModel.showGoogleReviewDialog(activity)
                    }
                }
            )
        }
        if (showReportDialog.value){
            // Reporting first hides the dialog and then navigates away, so the flag is reset
            // before the screen changes.
            ReportDialog(
                onCancelAction = { showReportDialog.value = false },
                onReportAction = {
                    showReportDialog.value = false
                    openMainVideo(navController = navController)
                }
            )
        }
    }
}


@Composable
fun VideoResultBgComponent(videoUrl: String, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    val owner = LocalLifecycleOwner.current
    // Starting at 0.0f makes playback begin muted. IconSoundOffOn changes the value afterwards.
    val volume = remember { mutableFloatStateOf(0.0f) }
    // Keying on context means a new player is built only when the context changes, not on every
    // recomposition.
    val player  = remember(context) {
        ExoPlayer.Builder(context)
            .build()

    }
    // The Unit key means the media item is set once, so a later videoUrl change does not reload
    // the player. prepare followed by playWhenReady starts playback as soon as it is buffered.
    LaunchedEffect(Unit) {
        player.apply {
            setMediaItem(MediaItem.fromUri(Uri.parse(videoUrl)))

            prepare()
            // REPEAT_MODE_ALL loops the single item endlessly.
            repeatMode = Player.REPEAT_MODE_ALL
            playWhenReady = true
            // The volume state is read only at this point; later changes reach the player through
            // IconSoundOffOn.
            setVolume(volume.floatValue)
            videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
        }
    }

    // Pause and resume playback with the lifecycle, release the player when leaving
    DisposableEffect(
        key1 = owner,
        effect = {
            val observer = LifecycleEventObserver { _, event ->
                when (event) {
                    // Pausing when the lifecycle pauses stops the video and sound while the screen
                    // is not in the foreground.
                    Lifecycle.Event.ON_PAUSE -> {
                        Log.d("paywall_tag", "ON_PAUSE")
                        player.pause()
                    }

                    Lifecycle.Event.ON_RESUME -> {
                        Log.d("paywall_tag", "ON_RESUME")
                        // Playback resumes on ON_RESUME, including after the first start.
                        player.play()

                    }

                    else -> {}
                }
            }

            owner.lifecycle.addObserver(observer)

            onDispose {
                // Releasing the player here frees it when the composable leaves composition or the
                // owner changes. The observer is removed right after.
                player.release()
                owner.lifecycle.removeObserver(observer)
            }
        }
    )
    Box(
        modifier = modifier.fillMaxSize()
    ) {
        // The factory runs once per view, so the player is attached a single time.
        AndroidView(factory = { ctx ->
            PlayerView(ctx).apply {
                hideController()
                // With the controller disabled, taps show no transport controls.
                useController = false
                // RESIZE_MODE_ZOOM fills the view and crops overflow, matching the cropping
                // scaling mode set on the player.
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                this.player = player

            }
        },
            modifier = Modifier.fillMaxSize()
        )

        // The icon gets the player and the current volume. Its callback writes the new volume back
        // to state so the icon recomposes with it.
        IconSoundOffOn(modifier = Modifier.align(Alignment.BottomEnd),
            exoPlayer = player,
            volume = volume.floatValue,
            onChangeVolume = { volume.floatValue = it })
    }
}



@Preview
@Composable
fun VideoResultPreview() {
    // The preview shows only the empty theme wrapper, without any screen content.
    FaceChangerGeneratorTestTheme {
    }
}
