/*
 * Lets the user pick a face photo and a background image, then decides whether a custom swap may
 * run. Camera or photo-picker results are copied into a cache by faceHistoryViewModel; the cached
 * path lands in the path state and in the history list. The background chosen in ItemCustomSwap is
 * kept in bgUri and mirrored to customTemplateViewModel. The Generate button calls
 * customSwapClick, which shows a toast, opens the paywall, navigates through
 * openGenerationScreenForCustomSwap, or asks the screen to open AdsDialog via a callback. When a
 * rewarded ad in that dialog finishes, an ad counter is raised and the same navigation runs.
 */
package com.melbelix.galberio.presentation.screens.custom_swap

import android.content.Context
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia.ImageOnly
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.melbelix.galberio.R
import com.melbelix.galberio.data.ads.AppOpenAnManager
import com.melbelix.galberio.data.ads.RewardAdManager
import com.melbelix.galberio.data.constants.openMainFromMain
import com.melbelix.galberio.data.constants.openPaywall
import com.melbelix.galberio.data.constants.showToast
import com.melbelix.galberio.data.ext.findActivity
import com.melbelix.galberio.data.ext.getTmpFileUri
import com.melbelix.galberio.data.remote_config.RemoteConfigManager
import com.melbelix.galberio.presentation.MainActivity
import com.melbelix.galberio.presentation.components.NeonButton
import com.melbelix.galberio.presentation.components.ToolbarPremiumComponent
import com.melbelix.galberio.presentation.dialogs.ads_dialog.AdsDialog
import com.melbelix.galberio.presentation.screens.images_swap.template_preview.ItemCustomSwap
import com.melbelix.galberio.presentation.screens.images_swap.template_preview.PreviewHistoryComponent
import com.melbelix.galberio.presentation.ui.navigation.Screens
import com.melbelix.galberio.presentation.ui.theme.backgroundColor
import com.melbelix.galberio.presentation.viewmodels.AdsViewModel
import com.melbelix.galberio.presentation.viewmodels.FaceHistoryViewModel
import com.melbelix.galberio.presentation.viewmodels.GenerationPrefsViewModel
import java.io.File
import java.util.Date
import org.koin.androidx.compose.koinViewModel

/**
 * Each remembered value below is read once on first composition and is not re-read from the view
 * models until the screen leaves composition and returns.
 */
@Composable
fun CustomSwapScreen(
    navController: NavHostController,
    customTemplateViewModel: CustomTemplateViewModel = koinViewModel(),
    faceHistoryViewModel: FaceHistoryViewModel = koinViewModel(),
    adsViewModel: AdsViewModel = koinViewModel(),
    generationPrefsViewModel: GenerationPrefsViewModel = koinViewModel()
) {
    val ctx = LocalContext.current
    val historyState by faceHistoryViewModel.uiState.collectAsState()
    // System back is routed through openMainFromMain instead of the default pop.
    BackHandler { openMainFromMain(navController) }

    // Holds the file path of the chosen cached face. An empty value means no face is chosen, and
    // customSwapClick rejects it with a toast.
    val path = remember { mutableStateOf("") }
    val bgUri = remember {
        // When the remote value is 2, any earlier background is wiped from both the state and the
        // view model, so the user must pick one again. Any other value restores the earlier pick.
        // Uri.EMPTY is the value customSwapClick treats as no template.
        if (RemoteConfigManager.getClearImageTemplateOnCustomSwap() == 2L) {
            customTemplateViewModel.selectedUserBgUri = Uri.EMPTY
            return@remember mutableStateOf(Uri.EMPTY)
        } else mutableStateOf(customTemplateViewModel.selectedUserBgUri)
    }

    // Subscription status is captured once here. It decides the toolbar and the gating in
    // customSwapClick for as long as this composition lives.
    val isSub = remember { mutableStateOf(customTemplateViewModel.isUserHasSubscribe()) }
    // TakePicture writes the photo into this Uri, and the camera result handler reads it back from
    // the same state.
    val tmpUri = remember { mutableStateOf(ctx.getTmpFileUri()) }
    // Starts from the view model flag, so a dialog left open by onProClick is shown again when the
    // user returns from the paywall.
    val isDialogOpened =
        remember { mutableStateOf(customTemplateViewModel.getIsAdsDialogOpened()) }
    val shouldShowGift = remember {
        mutableStateOf(generationPrefsViewModel.getShouldShowGiftOnToolbar())
    }
    // The returningFromCamera flag is set before the null check, so it is raised even when the
    // picker is cancelled.
    val pickSingleMedia = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.PickVisualMedia()
    ) { uri ->
        AppOpenAnManager.returningFromCamera = true
        uri?.let {
            if (uri.toString().isNotEmpty()) {
                // Copies the picked image into the cache. The callback gets the cached File, whose
                // path becomes the current face and is appended to the history.
                faceHistoryViewModel.saveUserFaceToCache(
                    ctx,
                    uri.toString()
                ) { file: File ->
                    path.value = file.path
                    faceHistoryViewModel.addImageToHistory(
                        path.value.toString()
                    )
                }
            }
        }
    }
    // TakePicture reports only a Boolean. The image itself is read from tmpUri, and a false result
    // leaves the path and history untouched.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.TakePicture()
    ) { success ->
        AppOpenAnManager.returningFromCamera = true
        if (success) {
            val uri = tmpUri.value
            if (uri.toString().isNotEmpty()) {
                faceHistoryViewModel.saveUserFaceToCache(
                    ctx,
                    tmpUri.value.toString()
                ) { file: File ->
                    path.value = file.path
                    faceHistoryViewModel.addImageToHistory(
                        path.value.toString()
                    )
                }
            }
        }
    }
    // History is requested only while defaultItemsSet is empty. The two lambdas passed along start
    // the camera and the image-only picker, so the view model can trigger capture.
    LaunchedEffect(ctx) {
        if (faceHistoryViewModel.defaultItemsSet.isEmpty()) {
            faceHistoryViewModel.getSwapActionHistory(
                { launcher.launch(tmpUri.value) },
                {
                    pickSingleMedia.launch(
                        PickVisualMediaRequest(
                            mediaType = ImageOnly
                        )
                    )
                })
        }
    }
    // Clears the history view model when this screen leaves composition, so the emptiness check
    // above runs again on the next visit.
    DisposableEffect(Unit) {
        onDispose {
            faceHistoryViewModel.clearViewModel()
        }
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundColor)
    ) {
        // The premium toolbar is shown only to non-subscribers, based on the remembered isSub
        // value.
        if (!isSub.value) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        Brush.verticalGradient(
                            listOf(
                                colorResource(R.color.main_header),
                                colorResource(R.color.transparent)
                            )
                        )
                    )
            ) {
                ToolbarPremiumComponent(
                    navController, shouldShowGift.value,
                    modifier = Modifier.align(Alignment.CenterEnd)
                ) {
                    openPaywall(
                        navController, "CustomSwapScreen"
                    )
                }
            }
        }
        Box(
            modifier = Modifier
                .weight(1f)
                .padding(20.dp)
                .fillMaxWidth()
        ) {
            // A new background is written both locally and to the view model, so it survives
            // recomposition and the restore branch above.
            ItemCustomSwap(navHostController = navController, modifier = Modifier
                .align(Alignment.Center)
                .aspectRatio(0.75f), onBgSelected = {
                bgUri.value = it
                customTemplateViewModel.selectedUserBgUri = it
            })
        }
        // Picking a history item sets the path, marks it as last selected and refreshes its
        // timestamp. Clearing the history empties the path and the face Uri, so Generate then asks
        // for a photo.
        PreviewHistoryComponent(historyState, faceHistoryViewModel, onChangeSelectedUserImage = {
            path.value = it
            faceHistoryViewModel.setLastSelectedUserFaceImagePath(path.value)
            faceHistoryViewModel.updateLastUseTimestamp(path.value)
        }, onClearHistory = {
            path.value = ""
            customTemplateViewModel.selectedUserFaceUri = (
                Uri.EMPTY
            )
        })
        // Passes a snapshot of the current face, background and subscription values. The callback
        // only toggles whether the ads dialog is shown.
        NeonButton(
            buttonText = stringResource(id = R.string.generate),
            modifier = Modifier.padding(vertical = 20.dp),
            onClick = {
                customSwapClick(
                    context = ctx,
                    faceImage = path.value,
                    selectedUserBgUri = bgUri.value,
                    isUserSubscribed = isSub.value,
                    navController = navController,
                    adsViewModel = adsViewModel,
                    generationPrefsViewModel = generationPrefsViewModel,
                ) {
                    isDialogOpened.value = it
                }
            })
        if (isDialogOpened.value) {
            // The ads button is placed on top only when the remote value equals 1.
            AdsDialog(
                topButtonIsAds = RemoteConfigManager.getDialogAdsWhiteAdsButton() == 1L,
                onAdsClick = {
                    customTemplateViewModel.setIsAdsDialogOpened(false)
                    isDialogOpened.value = false
                    ctx.findActivity()?.let {
                        // The trailing lambda counts the ad against the next-day or the plain
                        // counter, using the same strategy test as customSwapClick, and then
                        // navigates with the current path and background.
                        RewardAdManager.showAd(activity = it as MainActivity, {

                        }) {
                            if (adsViewModel.getUseNextDayStrategy()) {
                                adsViewModel.increaseCountOfAdsNewDayGeneration()
                            } else {
                                adsViewModel.increaseCountOfAdsGeneration()
                            }
                            openGenerationScreenForCustomSwap(
                                faceImage = path.value,
                                selectedUserBgUri = bgUri.value,
                                navController
                            )
                        }
                    } ?: run {
                        // Reached when no activity can be found from the context, so no ad is
                        // attempted.
                        showToast(
                            ctx, ctx.getString(R.string.can_not_show_reward)
                        )
                    }
                },
                onProClick = {
                    isDialogOpened.value = true
                    customTemplateViewModel.setIsAdsDialogOpened(true)
                    openPaywall(navController, "CustomSwapScreen")
                },
                onCloseDialogClick = {
                    customTemplateViewModel.setIsAdsDialogOpened(false)
                    isDialogOpened.value = false
                })
        }
    }
}

/**
 * Checks run in a fixed order: blank face, then empty background, then subscription, then the
 * remote gating logic. The first matching branch wins and nothing is returned. The ads dialog is
 * requested only by calling showAdsDialogCallback(true).
 */
fun customSwapClick(
    context: Context,
    faceImage: String,
    selectedUserBgUri: Uri,
    isUserSubscribed: Boolean,
    navController: NavHostController,
    adsViewModel: AdsViewModel,
    generationPrefsViewModel: GenerationPrefsViewModel,
    showAdsDialogCallback: (Boolean) -> Unit
) {
    if (faceImage.isBlank()) {
        showToast(context, context.getString(R.string.choose_your_photo_to_swap))
    } else if (selectedUserBgUri == Uri.EMPTY) {
        showToast(context, context.getString(R.string.upload_your_template_photo))
    } else if (isUserSubscribed) {
        openGenerationScreenForCustomSwap(faceImage, selectedUserBgUri, navController)
    } else {
        // A value of 2 means a daily free-swap quota and 3 means free and ad counters. Any other
        // value sends a non-subscriber straight to the paywall.
        when (RemoteConfigManager.getCustomSwapAvailableLogic()) {
            2L -> {
                // When getUserGenerateIndecentContent returns true, the quota is skipped and the
                // paywall opens.
                if (!generationPrefsViewModel.getUserGenerateIndecentContent()) {
                    val today: Date? = generationPrefsViewModel.getCurrentDate()
                    if (today != null) {
                        // Date.after is strictly later, so equal dates keep the count, and a null
                        // today skips the reset while still applying the quota check. How often
                        // the count resets depends on the granularity these dates carry.
                        if (today.after(
                                generationPrefsViewModel.getLastFreeSwapDate()
                            )
                        ) {
                            generationPrefsViewModel.setToZeroFreeSwapPerDayCount()
                        }
                    }
                    // Example: with a remote limit of 3 and a stored count of 2, the count becomes
                    // 3, the date is saved and the user navigates. The next click finds 3 not
                    // below 3 and opens the paywall.
                    if (generationPrefsViewModel.getFreeCustomSwapCount() < RemoteConfigManager.getFreeCustomSwapCount()) {
                        generationPrefsViewModel.increaseFreeCustomSwapCount()
                        generationPrefsViewModel.setLastFreeSwapDate()
                        openGenerationScreenForCustomSwap(faceImage, selectedUserBgUri, navController)
                    } else {
                        openPaywall(navController, "CustomSwapGeneration")
                    }
                } else {
                    openPaywall(navController, "CustomSwapGeneration")
                }
            }

            3L -> {
                // Free uses are spent first, then ad-gated uses, then the paywall. Example: with
                // free 1 and ads 2, the first click navigates and the next clicks open the dialog.
                // The ad count rises only after an ad in the dialog, so closing it without
                // watching leaves the count unchanged.
                if (RemoteConfigManager.getAdIntegration() == 2L) {
                    // The next-day strategy compares against getAdsNextDayGeneration and its own
                    // counters. The plain strategy below uses getAdsGeneration, so the two sets of
                    // counts never mix.
                    if (adsViewModel.getUseNextDayStrategy()) {
                        if (RemoteConfigManager.getAdsNextDayGeneration().free >
                            adsViewModel.getCountOfFreeNewDayGeneration()
                        ) {
                            adsViewModel.increaseCountOfFreeNewDayGeneration()
                            openGenerationScreenForCustomSwap(
                                faceImage,
                                selectedUserBgUri,
                                navController
                            )
                        } else if (RemoteConfigManager.getAdsNextDayGeneration().ads >
                            adsViewModel.getCountOfAdsNewDayGeneration()
                        ) {
                            showAdsDialogCallback(true)
                        } else {
                            openPaywall(navController, "CustomSwapScreen")
                        }
                    } else if (RemoteConfigManager.getAdsGeneration().free >
                        adsViewModel.getCountOfFreeGeneration()
                    ) {
                        adsViewModel.increaseCountOfFreeGeneration()
                        openGenerationScreenForCustomSwap(
                            faceImage,
                            selectedUserBgUri,
                            navController
                        )
                    } else if (RemoteConfigManager.getAdsGeneration().ads >
                        adsViewModel.getCountOfAdsGeneration()
                    ) {
                        showAdsDialogCallback(true)
                    } else {
                        openPaywall(navController, "CustomSwapScreen")
                    }
                } else {
                    // Without ad integration 2, customSwapTimes is compared with the per-day
                    // limit. Nothing in this branch resets that counter.
                    if (generationPrefsViewModel.customSwapTimes < RemoteConfigManager.getFreeGenerationsCountPerDay()) {
                        generationPrefsViewModel.increaseCustomSwapTimes()
                        openGenerationScreenForCustomSwap(faceImage, selectedUserBgUri, navController)
                    } else {
                        openPaywall(navController, "CustomSwapGeneration")
                    }
                }
            }

            else -> {
                openPaywall(navController, "CustomSwapScreen")
            }
        }
    }
}

/**
 * Builds the Generation route from the face path and the background Uri, followed by a literal
 * true segment.
 */
fun openGenerationScreenForCustomSwap(
    faceImage: String,
    selectedUserBgUri: Uri,
    navController: NavHostController,
) {
    // '%' is swapped for '|' before encoding so the route arguments survive navigation
    val faceEncoded: String = Uri.encode(faceImage.replace('%', '|'))
    // The Uri is turned into a string first and then gets the same '%' swap as the face path, so
    // the Generation screen can reverse both segments the same way.
    val bgEncoded: String = Uri.encode(selectedUserBgUri.toString().replace('%', '|'))
    // Uri.encode escapes '/', so each encoded value stays a single route segment.
    navController.navigate("${Screens.Generation.route}/${faceEncoded}/${bgEncoded}/true") {
        // launchSingleTop keeps a repeated tap from stacking a second Generation destination on
        // top of the back stack.
        launchSingleTop = true
        // restoreState brings back any state saved earlier for this destination instead of
        // starting fresh.
        restoreState = true
    }
}
