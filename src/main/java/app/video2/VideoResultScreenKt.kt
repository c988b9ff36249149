/*
 * Shows a video result screen with a top bar, a player for the given URL, a description, a
 * download action, a home button and a report confirmation dialog. VideoResult holds the screen
 * state. One second after it enters composition, it asks the review view model which review type
 * applies and either raises its own prompt flag or launches the in-app review flow. VideoPlayer
 * builds one ExoPlayer, loads the URL once, pauses and resumes it with lifecycle events and
 * releases it when its effect is disposed. That player is shared by the PlayerView and
 * VideoControls.
 */
package app.video2

import F9.ActionButtonData
import I9.VideoControls
import O9.ConfirmDialog
import V9.ActionButton
import Y9.CustomReview
import Y9.InAppReview
import Y9.NoReview
import Z9.MainButton
import Z9.ResultTopBar
import android.util.Log
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import kotlinx.coroutines.delay
import m9.findActivity
import na.ScreenBackground
import org.koin.androidx.compose.koinViewModel
import app.presentation.history.ReviewViewModel
import q3.B_2

@Composable
fun VideoResult(
    navController: B_2,
    viewModel: VideoResultViewModel = koinViewModel(),
    loginViewModel: ReviewViewModel = koinViewModel(),
    videoUrl: String,
    videoSource: String,
) {
    // Both values are saveable so they survive recreation; only the URL feeds the player and only
    // the source goes to the download call.
    var videoUrlState = rememberSaveable { mutableStateOf(videoUrl) }
    var videoSourceState = rememberSaveable { mutableStateOf(videoSource) }
    // Only the CustomReview branch below sets this flag.
    var isVisible by remember { mutableStateOf(false) }
    // Drives ConfirmDialog: the top bar's report callback sets it and both dialog callbacks clear
    // it.
    var isReportShown by remember { mutableStateOf(false) }
    val context = LocalContext.current

    BackHandler(enabled = false) {
        navController.popBackStack()
    }

    LaunchedEffect(Unit) {
    }

    // The key is a constant, so this runs once per entry into composition. If the screen leaves
    // before the one-second delay ends, the coroutine is cancelled and no review is attempted.
    LaunchedEffect(0) {
        Log.d("test_tag", "show review dialog LaunchedEffect")
        delay(1000)
        val activity = context.findActivity()
        // Without a hosting activity neither review path runs, because the in-app flow needs one.
        if (activity != null) {
            when (loginViewModel.getReviewType()) {
                CustomReview -> {
                    // The custom prompt is raised only when the review manager reports it has not
                    // been shown yet.
                    if (
                        loginViewModel.reviewManager.wasReviewShown().not()
                    ) {
                        isVisible = true
                    }
                }
                InAppReview -> loginViewModel.reviewManager.launchReviewFlow(activity)
                NoReview -> Unit
            }
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(WindowInsets.systemBars.asPaddingValues())
            .background(ScreenBackground)
    ) {
        // The second lambda leaves the screen and the third opens the report dialog.
        ResultTopBar(
            null,
            {
                navController.popBackStack()
            },
            {
                isReportShown = true
            }
        )
        // Weight 1 against the lower column's 0.63 gives the player about 1 / 1.63 ≈ 61% of the
        // height left after the top bar.
        Card(
            modifier = Modifier
                .align(Alignment.Start)
                .clip(RoundedCornerShape(0.dp))
                .weight(1f)
                .padding(top = 5.dp),
            shape = RoundedCornerShape(0.dp),
        ) {
            VideoPlayer(videoUrlState.value)
        }
        // Inside, the weights 0.35, 0.9 and 0.72 sum to 1.97, so the action button gets about 0.9
        // / 1.97 ≈ 46% of this column.
        Column(modifier = Modifier.weight(0.63f)) {
            Text(
                stringResource(R.string.video_description),
                modifier = Modifier
                    .weight(0.35f)
                    .fillMaxWidth()
                    .padding(top = 15.dp),
                style = MaterialTheme.typography.titleMedium.copy(color = Color.Gray)
            )
            ActionButton(
                ActionButtonData(2131231131, 2131952292, 2131100630) {
                    // Downloads by the saved source value, not by the URL being played.
                    viewModel.downloadVideo(context, videoSourceState.value)
                },
                Modifier
                    .fillMaxWidth(0.33f)
                    .weight(0.9f)
                    .align(Alignment.CenterHorizontally)
                    .padding(0.dp)
            )
            MainButton(
                stringResource(R.string.ses_home),
                Modifier
                    .weight(0.72f)
                    .padding(start = 20.dp, top = 10.dp, end = 20.dp, bottom = 20.dp)
                    .align(Alignment.CenterHorizontally),
                {
                    navController.navigate("")
                }
            )
        }
        if (isReportShown) {
            ConfirmDialog(
                {
                    isReportShown = false
                },
                {
                    // Confirming leaves the screen and also hides the dialog.
                    navController.popBackStack()
                    isReportShown = false
                }
            )
        }
    }
}

@Composable
fun VideoPlayer(
    videoUrl: String,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current

    // Keyed on context, so the same player instance is kept across recompositions and shared by
    // the view, the controls and the lifecycle observer.
    val exoPlayer = remember(context) {
        ExoPlayer.Builder(context).build()
    }

    // Starts at 0f. VideoControls reads it and writes back through the callback, and each write
    // recomposes the controls.
    val isVolumeNotMuted = remember { mutableFloatStateOf(0f) }

    // Keyed on Unit, so only the first videoUrl is set and prepared. A later change of the
    // parameter does not reload the player.
    LaunchedEffect(Unit) {
        val mediaItem = MediaItem.fromUri(videoUrl)
        exoPlayer.setMediaItem(mediaItem)
        exoPlayer.prepare()
    }

    // Pauses and resumes playback together with the lifecycle
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_PAUSE -> exoPlayer.pause()
                Lifecycle.Event.ON_RESUME -> exoPlayer.play()
                else -> Unit
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // The observer is removed before release, so no later pause or play event reaches a
        // released player.
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
            exoPlayer.release()
        }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        // The factory runs once, so the player is attached only when the view is created.
        AndroidView(
            factory = {
                PlayerView(it).apply {
                    player = exoPlayer
                }
            },
            modifier = Modifier.fillMaxSize(),
        )
        // The modifier parameter applies only to the controls, which are pinned to the bottom-end
        // corner over the video.
        VideoControls(
            modifier.align(Alignment.BottomEnd),
            exoPlayer,
            isVolumeNotMuted.floatValue,
            { isVolumeNotMuted.floatValue = it },
        )
    }
}
