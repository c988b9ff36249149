/*
 * Renders the custom swap screen, where the user picks a face image from history, camera or
 * gallery and picks a background, then taps the save button to generate. Selections live in
 * remembered Compose state. The background is also mirrored into SwapViewModel so it can be
 * restored when the screen is composed again. onGenerateClicked checks both selections, then uses
 * the premium flag and remote config modes to choose one outcome: navigate at once, consume a free
 * use, raise the rewarded-ad dialog through its callback, or open the premium screen.
 * navigateToResult encodes both values into the result route.
 */
package app.galberio

import android.app.Activity
import android.content.Context
import android.net.Uri
import androidx.activity.compose.LocalActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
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
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.R
import app.categories.ItemCustomSwap
import app.categories.PreviewHistoryComponent
import app.config.RemoteConfigProvider
import app.gallery3.ImageUtilsKt
import app.lifecycle.ObserveLifecycleCurrent
import app.lifecycle.ObserveLifecycleLatest
import app.media.MediaUtils
import app.navigation.Screen
import app.player.ui.PrimaryButton
import app.player.ui.ToolbarPremium
import app.premium.FlagReader
import app.presentation.history.AccountViewModel
import app.presentation.history.FaceHistoryViewModel
import app.presentation.history.PickerViewModel
import app.remoteconfig.RemoteConfigValues
import app.ui.theme.ScreenBackground
import app.ui.upgrade.ShowUpgradeDialog
import java.util.Date
import org.koin.androidx.compose.koinViewModel

@Composable
fun SwapScreen(
    navController: NavController,
    swapViewModel: SwapViewModel = koinViewModel(),
    faceHistoryViewModel: FaceHistoryViewModel = koinViewModel(),
    adsViewModel: AccountViewModel = koinViewModel(),
    generationPrefsViewModel: PickerViewModel = koinViewModel()
) {
    val context = LocalContext.current
    val activity = LocalActivity.current

    val preloadedCustomSwapImages by faceHistoryViewModel.history.collectAsState()

    // Initialised from the premium flag and refreshed on each lifecycle update by
    // ObserveLifecycleLatest below.
    var showUpgradeDialog by remember { mutableStateOf(FlagReader.isPremium()) }

    kotlin.jvm.internal.B_2.e(false) { navController.popBackStack() }
    ObserveLifecycleCurrent { }
    ObserveLifecycleLatest { showUpgradeDialog = FlagReader.isPremium() }

    // An empty path means no face is chosen; onGenerateClicked rejects empty or blank paths with a
    // toast.
    var selectedUserImagePath by remember { mutableStateOf("") }
    var selectedUserBgUri by remember {
        mutableStateOf(
            if (RemoteConfigValues.bgResetMode() == 2L) {
                swapViewModel.selectedBgUri = Uri.EMPTY
                Uri.EMPTY
            } else {
                swapViewModel.selectedBgUri
            }
        )
    }
    // Created once per composition lifetime, so the picker request handler and the camera result
    // callback both receive the same URI.
    var watermarkState by remember { mutableStateOf(MediaUtils.createImageUri(context)) }
    // A pending reward flag kept in the view model is only carried over for non-premium users;
    // premium users always start with the dialog hidden.
    var hasPendingAdReward by remember { mutableStateOf(swapViewModel.hasPendingAdReward.takeIf { !FlagReader.isPremium() } ?: false) }
    var isPremiumState by remember { mutableStateOf(generationPrefsViewModel.imageStore.isPremium()) }

    val galleryLauncher = rememberLauncherForActivityResult(i.c_2()) { result ->
        faceHistoryViewModel.onGalleryResult(context, result) { path -> selectedUserImagePath = path }
    }
    val cameraLauncher = rememberLauncherForActivityResult(i.h_2()) { result ->
        faceHistoryViewModel.onCameraResult(context, result, watermarkState) { path -> selectedUserImagePath = path }
    }

    // Launches the camera or the gallery whenever the history view model asks for a new image
    LaunchedEffect(context) {
        faceHistoryViewModel.handlePickerRequests(cameraLauncher, watermarkState, galleryLauncher)
    }
    DisposableEffect(Unit) {
        // Lets the history view model release per-screen work when this screen leaves composition.
        onDispose { faceHistoryViewModel.onScreenDisposed() }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ScreenBackground)
    ) {
        // Checked on every recomposition, so the premium toolbar disappears as soon as the flag
        // turns premium.
        if (!FlagReader.isPremium()) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(brush = Brush.verticalGradient(listOf(Color(context.getColor(R.color.gradientColorEnd)), Color(context.getColor(R.color.gradientColorStart)))))
            ) {
                ToolbarPremium(
                    navController = navController,
                    isPremiumState = isPremiumState,
                    modifier = Modifier.align(Alignment.CenterEnd),
                    onPremiumClick = {
                        if (activity != null) {
                            FlagReader.openPremium(activity)
                        }
                    }
                )
            }
        }
        Box(modifier = Modifier
            .weight(1f)
            .padding(20.dp)
            .fillMaxWidth()) {
            ItemCustomSwap(
                navController = navController,
                modifier = androidx.compose.foundation.layout.a_2.a(Modifier.align(Alignment.Center)),
                onBgSelected = { uri ->
                    selectedUserBgUri = uri
                    swapViewModel.selectedBgUri = uri
                }
            )
        }
        PreviewHistoryComponent(preloadedCustomSwapImages, faceHistoryViewModel, { selectedPath ->
            selectedUserImagePath = selectedPath
        }) {
            // Clearing the selection makes the next generate tap show the select-image toast until
            // another face is picked.
            selectedUserImagePath = ""
        }
        PrimaryButton(text = stringResource(R.string.gallerySaveButton), modifier = Modifier.padding(PaddingValues(vertical = 20.dp)), onClick = {
            onGenerateClicked(
                context, activity,
                selectedUserImagePath,
                selectedUserBgUri,
                FlagReader.isPremium(),
                navController, adsViewModel, generationPrefsViewModel
            ) { show -> hasPendingAdReward = show }
        }
        )

        if (hasPendingAdReward) {
            val isProVariant = RemoteConfigValues.upgradeDialogVariant() == 1L
            ShowUpgradeDialog(
                showDialog = isProVariant,
                {
                    // Each dialog callback clears the flag both locally and in the view model, so
                    // the dialog does not reappear on recomposition or on a return to the screen.
                    hasPendingAdReward = false
                    swapViewModel.hasPendingAdReward = false
                    adsViewModel.showRewardedAd(context) {
                        // Navigation happens only from the rewarded-ad completion callback, using
                        // the selections current when the dialog was shown.
                        navigateToResult(selectedUserImagePath, selectedUserBgUri, navController)
                    }
                },
                {
                    hasPendingAdReward = false
                    swapViewModel.hasPendingAdReward = false
                    if (activity != null) {
                        FlagReader.openPremium(activity)
                    }
                },
                {
                    hasPendingAdReward = false
                    swapViewModel.hasPendingAdReward = false
                })
        }
    }
}

/**
 * Checks run in order and the first match wins: missing face, missing background, premium bypass,
 * then the quota rules chosen by customSwapMode. customSwapMode values other than 2 and 3 send
 * non-premium users straight to the premium screen.
 */
fun onGenerateClicked(
    context: Context,
    activity: Activity?,
    faceImage: String,
    selectedUserBgUri: Uri,
    showUpgradeDialog: Boolean,
    navController: NavController,
    adsViewModel: AccountViewModel,
    generationPrefsViewModel: PickerViewModel,
    onShowUpgradeDialog: (Boolean) -> Unit
) {
    when {
        faceImage.isEmpty() || faceImage.isBlank() -> {
            ImageUtilsKt.showToastOnce(context, context.getString(R.string.selectImageToast))
        }

        selectedUserBgUri == Uri.EMPTY -> {
            ImageUtilsKt.showToastOnce(context, context.getString(R.string.selectBackgroundToast))
        }

        showUpgradeDialog -> {
            navigateToResult(faceImage, selectedUserBgUri, navController)
        }

        else -> {
            val remoteConfigValues: RemoteConfigValues = RemoteConfigValues
            val ratePrefsViewModel: PickerViewModel = generationPrefsViewModel
            val sharedPreferences = ratePrefsViewModel.imageStore

            when (remoteConfigValues.customSwapMode()) {
                // Mode 2 is a counted free allowance whose counter is reset when the stored
                // last-swap date is earlier than today's date.
                2L -> {
                    if (sharedPreferences.isCustomSwapBlocked()) {
                        if (activity != null) {
                            FlagReader.openPremium(activity)
                        }
                    } else {
                        val dateFormat = ratePrefsViewModel.dateFormat
                        // Formatting and re-parsing truncates the current time to the precision of
                        // dateFormat, so comparisons below ignore finer time fields.
                        val currentDate = dateFormat.parse(dateFormat.format(Date()))

                        currentDate?.let { current ->
                            val savedDate = sharedPreferences.getLastSwapDate()
                            // With no saved date the comparison is against today itself, which is
                            // never after, so the count is not reset on first use.
                            if (current.after(if (savedDate != null) dateFormat.parse(savedDate) else dateFormat.parse(dateFormat.format(Date())))) {
                                sharedPreferences.resetSwapCount()
                            }
                        }

                        val usedCount = sharedPreferences.getSwapCount()
                        val defaults = RemoteConfigValues.defaults
                        // Falls back to the bundled default when the remote value is unset or remote config is unavailable
                        var maxCount: Long
                        try {
                            maxCount = RemoteConfigProvider.instance().getLong("FREE_CUSTOM_SWAP_COUNT")
                            // A remote value of zero is treated as unset rather than as a zero
                            // allowance.
                            if (maxCount == 0L) {
                                maxCount = defaults["FREE_CUSTOM_SWAP_COUNT"] as Long
                            }
                        } catch (e: IllegalStateException) {
                            maxCount = defaults["FREE_CUSTOM_SWAP_COUNT"] as Long
                        }

                        // Example: with a limit of 3 and 2 uses, the count becomes 3 and
                        // navigation proceeds; the next tap fails 3 < 3 and opens premium instead.
                        // The date is stamped only on a successful use.
                        if (usedCount < maxCount) {
                            sharedPreferences.incrementSwapCount()
                            sharedPreferences.setLastSwapDate(dateFormat.format(Date()))
                            navigateToResult(faceImage, selectedUserBgUri, navController)
                        } else if (activity != null) {
                            FlagReader.openPremium(activity)
                        }
                    }
                }

                3L -> {
                    // Under ads mode 2 each user goes through up to three tiers: free uses, then
                    // rewarded-ad uses via the dialog, then premium. Alternate users are counted
                    // against separate limits and counters.
                    when (RemoteConfigValues.adsMode()) {
                        2L -> {
                            val adPrefs = adsViewModel.adPrefs
                            if (adPrefs.isAlternateUser()) {
                                if (RemoteConfigValues.alternateSwapLimits().freeCount() > adPrefs.getAlternateFreeUsed()) {
                                    adPrefs.incrementAlternateFreeUsed()
                                    navigateToResult(faceImage, selectedUserBgUri, navController)
                                } else if (RemoteConfigValues.alternateSwapLimits().rewardedCount() > adPrefs.getAlternateRewardedUsed()) {
                                    // This branch does not increment the rewarded counter; it only
                                    // asks the screen to show the dialog.
                                    onShowUpgradeDialog(true)
                                } else if (activity != null) {
                                    FlagReader.openPremium(activity)
                                }
                            } else if (RemoteConfigValues.swapLimits().freeCount() > adPrefs.getFreeUsed()) {
                                adPrefs.incrementFreeUsed()
                                navigateToResult(faceImage, selectedUserBgUri, navController)
                            } else if (RemoteConfigValues.swapLimits().rewardedCount() > adPrefs.getRewardedUsed()) {
                                onShowUpgradeDialog(true)
                            } else if (activity != null) {
                                FlagReader.openPremium(activity)
                            }
                        }

                        else -> {
                            // In the other ads modes only the single custom swap usage counter is
                            // checked against its limit, with no rewarded tier.
                            if (sharedPreferences.getCustomSwapUsage() < RemoteConfigValues.customSwapLimit()) {
                                sharedPreferences.incrementCustomSwapUsage()
                                navigateToResult(faceImage, selectedUserBgUri, navController)
                            } else if (activity != null) {
                                FlagReader.openPremium(activity)
                            }
                        }
                    }
                }

                else -> {
                    if (activity != null) {
                        FlagReader.openPremium(activity)
                    }
                }
            }
        }
    }
}

fun navigateToResult(
    faceImage: String,
    selectedUserBgUri: Uri,
    navController: NavController
) {

    // Replacing '%' with '|' before encoding keeps percent signs from the original value out of
    // the route. Example: "a%20b" becomes "a|20b", which encodes to "a%7C20b". Encoding also turns
    // '/' into "%2F", so a path cannot split the route segments.
    val encodedImagePath = Uri.encode(faceImage.replace('%', '|'))
    val encodedBgUri = Uri.encode(selectedUserBgUri.toString().replace('%', '|'))
    // The route is built as the base route plus the face, the background and a literal true as
    // three slash-separated segments.
    navController.navigate(
        Screen.CustomSwapResult.route + "/" + encodedImagePath + "/" + encodedBgUri + "/" + true
    ) {
        // Avoids stacking a second result screen when the same destination is already on top, such
        // as after rapid repeated taps.
        launchSingleTop = true
    }
}
