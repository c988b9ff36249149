/*
 * Shows a full-screen, three-step dialog. The view model's uiState (Screen1, Screen2 or Screen3)
 * picks what is drawn inside a phone-frame image, and a fading title sits below it. nextScreen and
 * previousScreen move between steps, and goToFirstScreen runs when the dialog content leaves
 * composition. On the last step the button marks the dialog watched and closes it. It also opens
 * the paywall, but only when the user has no subscription and a remote config flag, read once at
 * first composition, allows it. VideoDialogComponent plays a bundled raw video silently in a loop,
 * using an ExoPlayer that lives as long as the composable and is released on dispose.
 */
package com.melbelix.galberio.presentation.dialogs.video_swap

import android.net.Uri
import android.text.SpannableStringBuilder
import android.util.Log
import android.widget.FrameLayout
import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.core.text.HtmlCompat
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.util.Util
import androidx.media3.datasource.DefaultDataSourceFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import androidx.navigation.NavHostController
import com.melbelix.galberio.R
import com.melbelix.galberio.data.constants.openPaywall
import com.melbelix.galberio.data.remote_config.RemoteConfigManager
import com.melbelix.galberio.domain.entity.dialogs.VideoSwapVoronkaDialogUi
import com.melbelix.galberio.presentation.components.BackIcon
import com.melbelix.galberio.presentation.components.NeonButton
import com.melbelix.galberio.presentation.components.SingleImage
import com.melbelix.galberio.presentation.screens.start_voronka.components.toAnnotatedString
import kotlinx.coroutines.delay
import org.koin.androidx.compose.koinViewModel

@Composable
fun VideoSwapVoronkaDialog(
    navController: NavHostController,
    onDialogClose: () -> Unit,
    viewModel: VideoSwapVoronkaViewModel = koinViewModel(),
) {
    val uiState by viewModel.uiState.collectAsState()
    // Holds a string resource id rather than text. Each branch of the when below writes its own id
    // after drawing its content, and the title Text further down reads it later in the same
    // composition pass, so the initial value is overwritten before it is shown.
    val title = remember { mutableIntStateOf(R.string.custom_template_title_s1) }
    // Wrapped in remember, so the remote config value is read once per dialog lifetime and later
    // config changes do not affect the current dialog.
    val showPaywallInEnd by remember { mutableStateOf(RemoteConfigManager.shouldShowPaywallAfterVideoVoronka()) }

    var imageVisible by remember { mutableStateOf(false) }
    var textVisible by remember { mutableStateOf(false) }

    // Runs from 0 to 1 over 1000 ms with linear easing once imageVisible turns true, and only the
    // Screen3 image reads it.
    val imageAlpha by animateFloatAsState(
        targetValue = if (imageVisible) 1f else 0f,
        animationSpec = tween(durationMillis = 1000, easing = LinearEasing), label = ""
    )

    // Fades the title text. textVisible is only ever set to true, so the fade plays once when the
    // dialog opens and later step titles appear at full opacity.
    val textAlpha by animateFloatAsState(
        targetValue = if (textVisible) 1f else 0f,
        animationSpec = tween(durationMillis = 1000, easing = LinearEasing), label = ""
    )
    // Flips textVisible after the first composition plus a 100 ms pause, so the animation starts
    // from its initial 0 and the title fades in instead of appearing at once.
    LaunchedEffect(Unit) {
        delay(100)
        textVisible = true
    }

    // The dialog ignores its own dismiss requests, so closing goes through onDialogClose. Turning
    // off the platform default width lets the content span the whole screen.
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
        )
    ) {
        // Resets the view model to the first step when the dialog content is disposed, so
        // reopening the dialog starts again at Screen1.
        DisposableEffect(Unit) {
            onDispose {
                viewModel.goToFirstScreen()
            }
        }

        BackHandler(false) {
            if (uiState != VideoSwapVoronkaDialogUi.Screen1) viewModel.previousScreen()
        }

        Box(
            Modifier
                .background(colorResource(R.color.bg_dialog_custom_swap))
                .fillMaxSize()
        ) {
            // Screen1 has no earlier step, so the back arrow is drawn only on Screen2 and Screen3.
            if (uiState !is VideoSwapVoronkaDialogUi.Screen1)
                BackIcon(
                    R.drawable.ic_back_arrow,
                    Modifier.padding(20.dp),
                ) { viewModel.previousScreen() }

            // The phone frame image is stretched over the whole box: white on Screen1, blue on the
            // other steps. The padding applied after paint keeps the step content inside the drawn
            // frame rather than over its edges.
            Box(
                Modifier
                    .fillMaxHeight(1f)
                    .fillMaxWidth(1f)
                    .align(Alignment.BottomCenter)
                    .padding(top = 30.dp)
                    .paint(
                        painter = painterResource(if (uiState == VideoSwapVoronkaDialogUi.Screen1) R.drawable.image_phone_white else R.drawable.image_phone_blue),
                        contentScale = ContentScale.FillBounds,
                    )
                    .padding(15.dp)
            ) {
                Box(
                    modifier = Modifier
                        .padding(horizontal = 30.dp, vertical = 25.dp)
                ) {
                    // Covers all three states. Each branch draws its content first and then sets
                    // the matching title id.
                    when (uiState) {

                        VideoSwapVoronkaDialogUi.Screen1 -> {
                            CustomTemplateList(viewModel.getImgListForScreen1())
                            title.intValue = R.string.video_swap_dialog_title_s1
                        }

                        VideoSwapVoronkaDialogUi.Screen2 -> {
                            Box(
                                modifier = Modifier
                                    .fillMaxHeight(0.8f)
                            ) {
                                // The video sits in a box capped at 80% of the available height,
                                // with its own padding, rounded clip and teal border.
                                VideoDialogComponent(
                                    R.raw.video_dialog_s2,
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .padding(20.dp)
                                        .clip(RoundedCornerShape(15.dp))
                                        .border(
                                            width = 1.dp,
                                            shape = RoundedCornerShape(15.dp),
                                            color = colorResource(R.color.teal_2)
                                        )
                                        .align(Alignment.TopCenter)
                                )
                            }
                            title.intValue = R.string.video_swap_dialog_title_s2
                        }

                        VideoSwapVoronkaDialogUi.Screen3 -> {

                            // Keyed on Unit inside this branch, so it starts each time Screen3
                            // enters composition. imageVisible is never reset, so if Screen3 is
                            // shown again the image is already at full opacity.
                            LaunchedEffect(Unit) {
                                delay(100)
                                imageVisible = true
                            }

                            Column {
                                // The looping video takes the top half of the column, and the
                                // static image below it fades in through imageAlpha.
                                VideoDialogComponent(
                                    R.raw.video_dialog_s3,
                                    modifier = Modifier
                                        .fillMaxHeight(0.5f)
                                        .padding(start = 45.dp, top = 15.dp, end = 45.dp)
                                        .clip(RoundedCornerShape(15.dp))
                                        .border(
                                            width = 1.dp,
                                            shape = RoundedCornerShape(15.dp),
                                            color = colorResource(R.color.teal_2)
                                        )
                                )

                                SingleImage(
                                    data = R.drawable.img_video_dialog_s3,
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .alpha(imageAlpha)
                                )
                            }
                            title.intValue = R.string.video_swap_dialog_title_s3
                        }
                    }
                }
            }

            // Eight evenly spaced colors give stops at 0, 1/7, 2/7 and so on. Only the span from 0
            // to 1/7 blends from transparent to black, and the rest of the bottom panel is solid
            // black, so the phone frame shows faintly only at the panel's top edge.
            Column(
                Modifier
                    .background(
                        Brush.verticalGradient(
                            listOf(
                                colorResource(R.color.transparent),
                                colorResource(R.color.black),
                                colorResource(R.color.black),
                                colorResource(R.color.black),
                                colorResource(R.color.black),
                                colorResource(R.color.black),
                                colorResource(R.color.black),
                                colorResource(R.color.black),
                            )
                        )
                    )
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
            ) {
                Spacer(Modifier.height(20.dp))
                // IntrinsicSize.Min height makes the row as tall as its tallest child, the title
                // text, so the divider's fillMaxHeight matches the text height.
                Row(
                    modifier = Modifier
                        .fillMaxWidth(0.8f)
                        .height(IntrinsicSize.Min)
                        .padding(start = 4.dp, top = 30.dp, end = 4.dp)
                        .align(Alignment.CenterHorizontally)
                ) {
                    VerticalDivider(
                        modifier = Modifier
                            .fillMaxHeight()
                            .padding(end = 10.dp)
                            .padding(bottom = 20.dp),
                        thickness = 3.dp,
                        color = Color.White
                    )
                    val text = SpannableStringBuilder(
                        stringResource(id = title.intValue)
                    ).toString()
                    // The resource string is parsed as HTML so markup inside it renders as styled
                    // text. toAnnotatedString then turns the resulting Spanned into something
                    // Compose Text can draw.
                    val spanned = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_COMPACT)
                    Text(
                        spanned.toAnnotatedString(),
                        modifier = Modifier
                            .alpha(textAlpha)
                            .padding(bottom = 20.dp),
                        style = MaterialTheme.typography.titleMedium.copy(
                            color = Color.White,
                            fontSize = 30.sp,
                            lineHeight = 28.sp,
                        ),
                    )
                }
                // Only Screen3 gets the finishing button. The other steps get a button that
                // advances to the next step.
                if (uiState == VideoSwapVoronkaDialogUi.Screen3) {
                    NeonButton(
                        buttonText = stringResource(R.string.lets_go),
                        modifier = Modifier
                            .padding(bottom = 20.dp)
                            .fillMaxWidth(0.8f)
                            .align(Alignment.CenterHorizontally),
                        onClick = {
                            viewModel.setUserDialogWatched()

                            if (!viewModel.isUserHasSubscribe && showPaywallInEnd) {
                                // setUserDialogWatched has already run for both outcomes. The
                                // dialog is closed first, then the paywall route opens with this
                                // dialog's name as the second argument. For example, a subscribed
                                // user, or any user when the flag is off, only closes the dialog.
                                onDialogClose()
                                openPaywall(navController, "VideoSwapDialog")
                            } else {
                                onDialogClose()
                            }
                        }
                    )
                } else {
                    NeonButton(
                        buttonText = stringResource(
                            when (uiState) {
                                // Screen3 is handled above, so the else here applies to Screen1
                                // alone.
                                VideoSwapVoronkaDialogUi.Screen2 -> R.string.awesome

                                else -> R.string.label_continue
                            }
                        ),
                        modifier = Modifier
                            .padding(bottom = 20.dp)
                            .fillMaxWidth(0.8f)
                            .align(Alignment.CenterHorizontally),
                        onClick = {
                            viewModel.nextScreen()
                        }
                    )
                }
            }
        }
    }
}

/**
 * Plays the raw video with the given resource id muted and looping, with playback controls hidden,
 * zoomed to fill the bounds set by the modifier.
 */
@Composable
fun VideoDialogComponent(
    videoRes: Int,
    modifier: Modifier = Modifier,
) {
    Log.d("test_tag", "VideoDialogComponent")

    val context = LocalContext.current

    // The remember has no key, so the player and its media source are built once per composition
    // lifetime. A different videoRes passed later is not loaded until the component leaves and
    // re-enters composition.
    val player = remember {
        ExoPlayer.Builder(context).build().apply {

            val dataSourceFactory = DefaultDataSourceFactory(
                context,
                Util.getUserAgent(context, "app-name")
            )

            // The URI uses the android.resource scheme with the numeric resource id as its path.
            // The default data source factory resolves it to the raw file bundled in the app.
            val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(
                    MediaItem.fromUri(
                        Uri.Builder()
                            .scheme("android.resource")
                            .path(videoRes.toString())
                            .build()
                    )
                )

            setMediaSource(mediaSource)
            // prepare() starts loading the source, and playWhenReady starts playback as soon as
            // enough is buffered. REPEAT_MODE_ALL loops the single item, and volume 0 keeps it
            // silent.
            prepare()
            repeatMode = Player.REPEAT_MODE_ALL
            playWhenReady = true
            volume = 0f
            // Scales the decoded video to fill the output surface, cropping whatever falls outside
            // rather than letterboxing.
            videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
            Log.d("test_tag", "remember VideoDialogComponent")
        }
    }

    // Releases the player when the component is disposed. Without this the decoder and its
    // resources would stay held after the step changes or the dialog closes.
    DisposableEffect(Unit) {
        onDispose {
            player.release()
            Log.d("test_tag", "onDispose VideoDialogComponent")
        }
    }

    Box {
        // The factory runs only when the view is created, and there is no update block, so the
        // player and display settings are applied once. RESIZE_MODE_ZOOM fills the view while
        // keeping the video's aspect ratio, cropping the overflow.
        AndroidView(
            factory = { ctx ->
                PlayerView(ctx).also {
                    Log.d("test_tag", "PlayerView VideoDialogComponent")
                    it.hideController()
                    it.useController = false
                    it.player = player
                    it.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                    it.layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT,
                    )
                }
            },
            modifier = modifier
        )
    }
}
