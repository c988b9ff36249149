/*
 * Runs the video face-swap progress screen. On first composition it starts a swap from the passed
 * face path and video link, then follows the view model's state: a spinner while waiting, a toast
 * and a return to main on error, or saving the result and opening the result screen on success.
 * The DisposableEffect keeps the view model's visibility flag in step with this screen, and the
 * success branch saves and navigates only while that flag is true. isSwapStarted stops a second
 * swap from starting when the effect runs again. A close icon opens a confirm dialog that cancels
 * the work, and non-subscribers also see a premium banner.
 */
package com.melbelix.galberio.presentation.screens.video.video_processing

import android.util.Log
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ScaffoldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.melbelix.galberio.R
import com.melbelix.galberio.data.constants.openMainVideo
import com.melbelix.galberio.data.constants.openMainWithoutParams
import com.melbelix.galberio.data.constants.openPaywall
import com.melbelix.galberio.data.constants.openVideoResult
import com.melbelix.galberio.data.constants.showToast
import com.melbelix.galberio.data.ext.findActivity
import com.melbelix.galberio.data.utils.FirebaseEvents
import com.melbelix.galberio.presentation.dialogs.close_generation.CloseGenerationDialog
import com.melbelix.galberio.presentation.screens.images_swap.generating.GetPremiumGeneration
import com.melbelix.galberio.presentation.screens.video.video_result.VideoResultViewModel
import com.melbelix.galberio.presentation.ui.theme.backgroundColor
import org.koin.androidx.compose.koinViewModel
import java.io.File
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

/**
 * faceImageLink stores '%' as '|', and the code reverses that before use. A non-null face link
 * requires a non-null videoLink.
 */
@Composable
fun VideoProcessing(
    navController: NavHostController,
    viewModel: VideoProcessingViewModel = koinViewModel(),
    resultViewModel: VideoResultViewModel = koinViewModel(),
    faceImageLink: String?,
    videoLink: String?
) {
    val context = LocalContext.current
    val state = viewModel.uiState.collectAsState()
    val screenVisible = viewModel.isScreenVisible
    val isCloseDialogVisible = remember { mutableStateOf(false) }
    // Subscription status is read once and remembered, so the banner does not react to a purchase
    // made while this composition is alive.
    val isUserHasSubscription =
        remember { mutableStateOf(viewModel.isUserHasSubscribe()) }
    // An empty handler swallows system back presses, so the screen is left only through the close
    // dialog or the navigation driven by state.
    BackHandler(true) {}

    // Keyed on Unit, so the effect runs once per entry into composition, and onDispose clears the
    // visibility flag when the screen leaves.
    DisposableEffect(key1 = Unit) {
        FirebaseEvents.itemEvents("voronka_video_generation")
        viewModel.setScreenVisible(true)

        onDispose {
            viewModel.setScreenVisible(false)
        }
    }

    // The swap starts only from the idle state and only if no earlier run set isSwapStarted, so
    // recomposition or re-entry does not launch a duplicate swap.
    LaunchedEffect(context) {
        if (state.value is GenerationVideoIdle && !viewModel.isSwapStarted) {
            try {
                viewModel.setLastFreeSwapEarnRewardDateIfNeed()
                if (faceImageLink != null) {
                    // Every '|' is turned back into '%' before the text is used as a file path, so
                    // '/x/a|20b.jpg' becomes '/x/a%20b.jpg'.
                    val faceImage = faceImageLink.replace('|', '%')
                        ?.let { File(it) }
                    if (faceImage != null) {
                        // A null videoLink throws here. The catch below logs it and skips the next
                        // line, so isSwapStarted stays false.
                        viewModel.swapVideo(faceImage, videoLink!!)
                    }
                }
                // The flag is set even when faceImageLink is null and no swap was requested.
                viewModel.isSwapStarted = true
            } catch (e: Exception) {
                Log.d("test_tag", "error gallery = $e")
            }
        }
    }

    // Children of the Box are stacked in order, so the spinner, banner, close icon and dialog are
    // drawn over the dark overlay.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(ScaffoldDefaults.contentWindowInsets.asPaddingValues())
            .background(backgroundColor)

    ) {
        // This empty Column fills the screen only to paint the semi-transparent black layer over
        // the background.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(id = R.color.transparent_black_80)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

        }

        if (!isUserHasSubscription.value) {
            GetPremiumGeneration(
                onButtonClick = { openPaywall(navController, previousScreen = "GenerationScreen") },
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(20.dp)
            )
        }
        // Start and Idle show the same spinner. Idle is the state before swapVideo has moved the
        // view model on.
        when (state.value) {
            GenerationVideoStart -> {
                Log.d("test_tag", "GenerationStart")
                InitLoadingIndicatorVideo(stringResource(id = R.string.generation_with_dots))
            }

            GenerationVideoIdle -> {
                Log.d("test_tag", "GenerationIdle")
                InitLoadingIndicatorVideo(stringResource(id = R.string.generation_with_dots))

            }

            GenerationVideoError -> {
                // The effect runs once while the error branch stays composed. It marks the swap as
                // started so returning here cannot retry, then navigates to main.
                LaunchedEffect(Unit) {
                    FirebaseEvents.itemEvents("error_video_generation")
                    showToast(context, "Generation error")
                    viewModel.isSwapStarted = true
                    openMainWithoutParams(navController)
                }
            }

            is GenerationVideoSuccess -> {
                // The generation count goes up once each time the success branch enters
                // composition, whether or not the screen is visible.
                LaunchedEffect(Unit) {
                    viewModel.increaseAllGenerationCount()
                }
                // The URL is encoded once to be passed to openVideoResult, while save receives the
                // raw, unencoded URL.
                val videoUrl = URLEncoder.encode(
                    (state.value as GenerationVideoSuccess).videoUrl,
                    StandardCharsets.UTF_8.toString()
                )
                InitLoadingIndicatorVideo(stringResource(id = R.string.generation_with_dots))
                // Saving and navigation wait for the visibility flag. If success arrives while the
                // flag is false, nothing is saved until it turns true and this effect is composed.
                if (screenVisible.value) {
                    LaunchedEffect(Unit) {
                        viewModel.isSwapStarted = true
                        FirebaseEvents.itemEvents("success_video_generation")
                        //save generation
                        resultViewModel.save(
                            context,
                            (state.value as GenerationVideoSuccess).videoUrl,
                            {
                                // The callbacks may fire off the main thread, so navigation is
                                // posted to the UI thread. If no activity is found from the
                                // context, the navigation is skipped.
                                context.findActivity()?.runOnUiThread {
                                    openVideoResult(
                                        navController,
                                        videoUrl,
                                        URLEncoder.encode(it, StandardCharsets.UTF_8.toString())
                                    )
                                }
                            }, {
                                // On a failed save the user still reaches the result screen with
                                // the remote URL, passing null in place of the saved value.
                                context.findActivity()?.runOnUiThread {
                                    showToast(
                                        context,
                                        context.getString(R.string.save_video_message_error)
                                    )
                                    openVideoResult(
                                        navController,
                                        videoUrl,
                                        null
                                    )
                                }

                            })

                    }
                }
            }

        }

        // The close icon is declared late so it sits above the spinner, in the top-start corner
        // with 20dp padding.
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = null,
            modifier = Modifier
                .padding(20.dp)
                .clickable {
                    isCloseDialogVisible.value = true
                },
            tint = Color.White
        )

        if (isCloseDialogVisible.value) {
            // On close, generation and the view model job are both cancelled before the dialog is
            // hidden and the main video screen opens.
            CloseGenerationDialog(
                onStayAction = {
                    isCloseDialogVisible.value = false
                },
                onCloseAction = {
                    viewModel.cancelVideoGeneration()
                    viewModel.cancelJob()
                    isCloseDialogVisible.value = false
                    openMainVideo(navController)
                }
            )
        }
    }
}

/**
 * Draws a 124dp white spinner with no track and the waiting-time hint centred inside it, with the
 * caller's text below in 16sp white.
 */
@Composable
fun InitLoadingIndicatorVideo(
    text: String,
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        // This Box overlays the ring and the hint at one centre point. Align here centres the Box
        // horizontally within the outer Column.
        Box(modifier = androidx.compose.ui.Modifier.align(Alignment.CenterHorizontally)) {
            CircularProgressIndicator(
                modifier = Modifier
                    .size(124.dp)
                    .align(Alignment.Center),
                color = Color.White,
                trackColor = Color.Transparent
            )

            Column(
                modifier = Modifier.align(alignment = Alignment.Center),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    text = stringResource(id = R.string.waiting_time),
                    style = MaterialTheme.typography.bodyLarge.copy(
                        color = colorResource(
                            id = R.color.gray_3
                        ),
                        fontSize = 12.sp,
                        textAlign = TextAlign.Center
                    )
                )
            }
        }

        // The caller's text sits under the ring with 20dp vertical padding. It is the only part
        // that changes between calls.
        Text(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(PaddingValues(vertical = 20.dp)),
            text = text,
            color = Color.White,
            style = MaterialTheme.typography.bodyLarge.copy(
                fontSize = 16.sp
            )
        )
    }
}
