/*
 * Shows the swapped image as a full-height screen with a toolbar, share, delete and download
 * buttons, a swap-again button, and rate and report dialogs. When remote config allows it, the
 * image is shown as an animated before/after comparison instead. On entry, one effect sets up ad
 * consent if needed, starts the reveal animation and then asks ReviewViewModel which review prompt
 * to use. Closing or swapping again goes through closeResultWithAds, which may show an
 * interstitial before closeResult navigates to the main screen, or to the custom-swap tab when
 * isCustomSwap is true. Local MutableState holders drive the dialogs and the animation.
 */
package com.melbelix.galberio.presentation.screens.images_swap.result

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ScaffoldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.melbelix.galberio.FaceApp
import com.melbelix.galberio.R
import com.melbelix.galberio.data.ads.InterAdManager
import com.melbelix.galberio.data.constants.openMainWithoutParams
import com.melbelix.galberio.data.constants.openPaywall
import com.melbelix.galberio.data.constants.showToast
import com.melbelix.galberio.data.ext.findActivity
import com.melbelix.galberio.data.remote_config.RemoteConfigManager
import com.melbelix.galberio.data.utils.FirebaseEvents
import com.melbelix.galberio.presentation.MainActivity
import com.melbelix.galberio.presentation.components.BeforeAfterLayout
import com.melbelix.galberio.presentation.components.bottomGradientBrush
import com.melbelix.galberio.presentation.dialogs.rate_dialog.RateDialog
import com.melbelix.galberio.presentation.dialogs.report_dialog.ReportDialog
import com.melbelix.galberio.presentation.screens.gallery.GalleryViewModel
import com.melbelix.galberio.presentation.screens.gallery.watch_image.ButtonsShareDeleteDownload
import com.melbelix.galberio.presentation.screens.home.FullScreenImageItem
import com.melbelix.galberio.presentation.screens.images_swap.result.components.TransparentBorderButton
import com.melbelix.galberio.presentation.screens.images_swap.result.components.ToolbarResultComponent
import com.melbelix.galberio.presentation.ui.navigation.BottomScreens
import com.melbelix.galberio.presentation.ui.theme.FaceChangerGeneratorTestTheme
import com.melbelix.galberio.presentation.ui.theme.backgroundColor
import com.melbelix.galberio.presentation.viewmodels.ReviewViewModel
import kotlinx.coroutines.delay
import org.koin.androidx.compose.koinViewModel

/**
 * imageUrl is used only as the before side of the comparison, while filePath is the image shown
 * alone and the one that delete, share, download and report act on; a null filePath leaves the
 * image area empty and turns those buttons into "File not found!" toasts.
 */
@Composable
fun ResultScreen(
    navController: NavHostController,
    galleryViewModel: GalleryViewModel = koinViewModel(),
    reviewViewModel: ReviewViewModel = koinViewModel(),
    imageUrl: String?,
    filePath: String?,
    isCustomSwap: Boolean? = null,
) {

    val context = LocalContext.current
    val activity = context as? Activity
    // Read once when the screen enters composition and never written again here, so a subscription
    // bought while this screen stays open does not unlock the image until the screen is recreated.
    val isUserPremium = remember { mutableStateOf(galleryViewModel.isUserHasSubscribe) }
    val shouldShowWatermark = remember { mutableStateOf(RemoteConfigManager.shouldShowWatermark()) }

    val showReviewDialog = remember { mutableStateOf(false) }

    val showReport = remember { mutableStateOf(false) }

    // Like the two flags above, this is read once; a remote config change while the screen is
    // shown has no effect.
    val showBeforeAfter = remember { mutableLongStateOf(RemoteConfigManager.getShowBeforeAfterOnImageResult()) }

    // Flipping animate from false to true drives animatedValue from 0 to 1 over 2000 ms, linearly;
    // for example, 1000 ms after the flip the before/after fraction is 0.5.
    val animate = remember { mutableStateOf(false) }
    val animatedValue: Float by animateFloatAsState(
        targetValue = if (animate.value) 1f else 0f,
        animationSpec = tween(2000, easing = LinearEasing), label = "before-after"
    )

    // The constant key makes this run once per entry into composition. The 100 ms delay lets the
    // first frame draw with the fraction at 0 before the animation starts. The review check then
    // waits another 900 ms, so it happens while the animation is about 45 percent done.
    LaunchedEffect(0) {
        if (!FaceApp.instance.isAdsConsentManagerInitialized) {
            // initAdmobGdpr takes a MainActivity, so the host Activity is cast to it; this step is
            // skipped when consent was already set up or no Activity is found.
            activity?.let { FaceApp.instance.initAdmobGdpr(activity as MainActivity) }
        }
        delay(100)
        animate.value = true
        delay(3 * 300)
        context.findActivity()?.let { activity ->
            when (reviewViewModel.shouldShowReviewDialog()) {
                ShowCustomReviewDialog -> {
                    // The custom rating dialog needs both this verdict and shouldShowCustomDialog;
                    // if the flag is false, no prompt appears at all.
                    if (reviewViewModel.shouldShowCustomDialog) {
                        showReviewDialog.value = true
                    }
                }

                // The Google in-app review flow is started directly, with no dialog state in this
                // screen.
                ShowGoogleReviewDialog -> reviewViewModel.showGoogleReviewDialog(
                    activity
                )

                ReviewNone -> {}
            }
        }
    }

    // Logs the funnel event once per entry; a null isCustomSwap counts as a default swap.
    LaunchedEffect(Unit) {
        if (isCustomSwap == true) FirebaseEvents.itemEvents("voronka_result_custom_swap") else FirebaseEvents.itemEvents(
            "voronka_result_default_swap"
        )
    }

    // System back goes straight to the main screen and never shows the interstitial that the close
    // and swap-again buttons may show.
    BackHandler { openMainWithoutParams(navController) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(ScaffoldDefaults.contentWindowInsets.asPaddingValues())
            .background(backgroundColor)
    ) {
        ToolbarResultComponent(
            onCloseClick = {
                closeResultWithAds(
                    galleryViewModel = galleryViewModel,
                    context = context,
                    isCustomSwap = isCustomSwap,
                    navController = navController
                )
            },
            onReportClick = { showReport.value = true }
        )

        // weight(1f) gives the image all the height left between the toolbar and the bottom
        // buttons.
        Box(
            modifier = Modifier
                .padding(top = 10.dp, bottom = 20.dp)
                .weight(1f)
        ) {
            // Remote config value 2 enables the before/after comparison
            if (showBeforeAfter.longValue == 2L) {
                // The comparison needs both images; if either path is null the area stays empty
                // rather than falling back to a single image.
                if (filePath != null && imageUrl != null) {
                    BeforeAfterLayout(
                        fraction = animatedValue,
                        beforeLayout = {
                            ShowImage(
                                navController = navController,
                                isUserPremium = isUserPremium,
                                shouldShowWatermark = shouldShowWatermark,
                                imageUrl = imageUrl
                            )
                        },
                        afterLayout = {
                            ShowImage(
                                navController = navController,
                                isUserPremium = isUserPremium,
                                shouldShowWatermark = shouldShowWatermark,
                                imageUrl = filePath
                            )
                        },
                    )
                }
            } else {
                if (filePath != null) {
                    ShowImage(
                        navController = navController,
                        isUserPremium = isUserPremium,
                        shouldShowWatermark = shouldShowWatermark,
                        imageUrl = filePath
                    )
                }
            }
        }

        Column(
            modifier = Modifier.background(bottomGradientBrush())
        ) {

            ButtonsShareDeleteDownload(
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .height(150.dp),
                onDeleteClick = {
                    if (filePath == null) {
                        context.showToast("File not found!")
                    } else {
                        // Deletes the file and leaves at once, so the screen never shows a file
                        // that no longer exists.
                        galleryViewModel.delete(filePath)
                        openMainWithoutParams(navController)
                    }
                },
                onShareClick = {
                    context.findActivity()?.let { activity ->
                        if (filePath == null) {
                            context.showToast("File not found!")
                        } else {
                            // Sharing needs an Activity; when findActivity finds none, the outer
                            // elvis shows the generic error toast instead.
                            galleryViewModel.shareImage(
                                activity = activity,
                                imagePath = filePath
                            )
                        }
                    } ?: context.showToast(
                        context.getString(R.string.message_error)
                    )
                },
                onDownloadClick = {
                    if (filePath == null) {
                        context.showToast("File not found!")
                    } else {
                        galleryViewModel.saveToDeviceGallery(
                            imagePath = filePath
                        ) { isSaved ->
                            try {
                                // The save callback is wrapped in runOnUiThread, so the toast is
                                // posted on the main thread whatever thread the callback runs on;
                                // any exception while showing it is only logged.
                                context.findActivity()?.runOnUiThread {
                                    context.showToast(
                                        context.getString(
                                            if (isSaved) R.string.save_image_message_success else R.string.save_image_message_error
                                        )
                                    )
                                }
                            } catch (e: Exception) {
                                Log.d("test_tag", "Failed to show toast")
                            }
                        }
                    }
                }
            )

            TransparentBorderButton(
                textTitle = stringResource(R.string.swap_again),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 20.dp),
                onClickAction = {
                    closeResultWithAds(
                        galleryViewModel = galleryViewModel,
                        context = context,
                        isCustomSwap = isCustomSwap,
                        navController = navController
                    )
                }
            )
        }

        if (showReviewDialog.value) {
            // onShowGoogleDialog marks the review as done before it opens the Google flow.
            // onDialogClose is the only place here that hides the dialog again.
            RateDialog(
                onDialogClose = {
                    showReviewDialog.value = false
                },
                onUserDoneReview = { rate ->
                    reviewViewModel.sentReview(rate)
                },
                onShowGoogleDialog = {
                    reviewViewModel.setUserDoneReview()
                    context.findActivity()?.let { reviewViewModel.showGoogleReviewDialog(it) }
                }
            )
        }

        if (showReport.value) {
            // Reporting removes the result file when there is one, closes the dialog and navigates
            // to the main screen, in that order.
            ReportDialog(
                onCancelAction = { showReport.value = false },
                onReportAction = {
                    if (filePath != null) {
                        galleryViewModel.delete(filePath)
                    }
                    showReport.value = false
                    openMainWithoutParams(navController)
                }
            )
        }
    }

}

/**
 * The premium flag decides isUnlocked, and the paywall is opened with "ResultScreen" as its
 * source.
 */
@Composable
private fun ShowImage(
    navController: NavHostController,
    isUserPremium: MutableState<Boolean>,
    shouldShowWatermark: MutableState<Boolean>,
    imageUrl: String,
) {

    FullScreenImageItem(
        imageUrl = imageUrl,
        isUnlocked = isUserPremium.value,
        showWatermark = shouldShowWatermark.value,
        onOpenPaywall = {
            openPaywall(navController, "ResultScreen")
        })

}

/**
 * The ad is skipped when the user is subscribed or the ad integration config is anything other
 * than 2. For example, an unsubscribed user with config 2 sees the interstitial, and closeResult
 * runs as its action. If no Activity can be found, closeResult runs at once so the user is never
 * stuck.
 */
private fun closeResultWithAds(
    galleryViewModel: GalleryViewModel,
    context: Context,
    isCustomSwap: Boolean?,
    navController: NavHostController
) {
    if (galleryViewModel.isUserHasSubscribe || RemoteConfigManager.getAdIntegration() != 2L) {
        closeResult(
            isCustomSwap = isCustomSwap,
            navController = navController
        )
    } else {
        context.findActivity()?.let { activity ->
            InterAdManager.showAd(
                activity = activity as MainActivity,
                action = {
                    closeResult(
                        isCustomSwap = isCustomSwap,
                        navController = navController
                    )
                }
            )
        } ?: closeResult(
            isCustomSwap = isCustomSwap,
            navController = navController
        )
    }
}

/**
 * Only true opens the custom-swap tab; false and null both open the main screen with no extra
 * parameters.
 */
private fun closeResult(
    isCustomSwap: Boolean?,
    navController: NavHostController,
) {
    if (isCustomSwap == true) openMainWithoutParams(
        navController,
        bottomScreens = BottomScreens.CustomSwapScreen.route
    ) else openMainWithoutParams(navController)
}


@Preview
@Composable
fun ResultPreview() {
    FaceChangerGeneratorTestTheme {

    }
}
