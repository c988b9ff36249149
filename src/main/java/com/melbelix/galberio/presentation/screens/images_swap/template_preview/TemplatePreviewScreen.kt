/*
 * Shows a swipeable preview of face-swap templates for one category and starts generation with a
 * face photo the user picks. The screen reads its start template and category from URL-encoded
 * navigation arguments. It keeps the pager page, the selected template link and the selected user
 * photo in remembered state, and mirrors the page and category into TemplatePreviewViewModel. A
 * page-change collector keeps the dots indicator and the template link in step with the pager. The
 * Generate click chooses between the custom swap flow, generation, the ads dialog and the paywall.
 * goToGenerate builds the Generation route, and the two launch helpers start the camera and the
 * photo picker.
 */
package com.melbelix.galberio.presentation.screens.images_swap.template_preview

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ScaffoldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.lerp
import androidx.navigation.NavHostController
import com.melbelix.galberio.FaceApp
import com.melbelix.galberio.R
import com.melbelix.galberio.data.ads.AppOpenAnManager
import com.melbelix.galberio.data.ads.InterAdManager
import com.melbelix.galberio.data.ads.RewardAdManager
import com.melbelix.galberio.data.constants.BACK_PRESS_INTERVAL
import com.melbelix.galberio.data.constants.openPaywall
import com.melbelix.galberio.data.constants.showToast
import com.melbelix.galberio.data.ext.findActivity
import com.melbelix.galberio.data.ext.tmpFileUri
import com.melbelix.galberio.data.remote_config.RemoteConfigManager
import com.melbelix.galberio.data.utils.FirebaseEvents
import com.melbelix.galberio.domain.entity.TemplatePreviewItems
import com.melbelix.galberio.presentation.MainActivity
import com.melbelix.galberio.presentation.components.NeonButton
import com.melbelix.galberio.presentation.dialogs.ads_dialog.AdsDialog
import com.melbelix.galberio.presentation.screens.custom_swap.CustomTemplateViewModel
import com.melbelix.galberio.presentation.screens.custom_swap.customSwapClick
import com.melbelix.galberio.presentation.screens.custom_swap.openGenerationScreenForCustomSwap
import com.melbelix.galberio.presentation.ui.navigation.Screens
import com.melbelix.galberio.presentation.ui.theme.FaceChangerGeneratorTestTheme
import com.melbelix.galberio.presentation.ui.theme.backgroundColor
import com.melbelix.galberio.presentation.viewmodels.AdsViewModel
import com.melbelix.galberio.presentation.viewmodels.FaceHistoryViewModel
import com.melbelix.galberio.presentation.viewmodels.GenerationPrefsViewModel
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import kotlin.math.absoluteValue
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel

/**
 * Entry composable for the preview; presetLink, previewLink and category come URL-encoded from the
 * route, and the view models default to Koin instances.
 */
@Composable
fun TemplatePreviewScreen(
    navController: NavHostController,
    viewModel: TemplatePreviewViewModel = koinViewModel(),
    viewModel2: CustomTemplateViewModel = koinViewModel(),
    viewModeHistory:FaceHistoryViewModel = koinViewModel(),
    adsViewModel: AdsViewModel = koinViewModel(),
    generationPrefs: GenerationPrefsViewModel = koinViewModel(),
    presetLink: String?,
    previewLink: String?,
    category: String?,
) {
    val context = LocalContext.current
    val activity = context as? Activity
    val uiState by viewModeHistory.uiState.collectAsState()
    val listDotsState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()
    // A non-blank category already stored in the view model wins over the navigation argument, so
    // returning to this screen keeps the category the user last chose.
    var categoryState = remember { mutableStateOf(viewModel.category.ifBlank {category }) }

    // Navigation arguments arrive URL-encoded; a null presetLink decodes to an empty string.
    var presetLinkState = remember { mutableStateOf(URLDecoder.decode(presetLink ?: "", StandardCharsets.UTF_8.toString())) }
    // The preview link falls back to presetLink when previewLink is null.
    var previewLinkState = remember { mutableStateOf(URLDecoder.decode(previewLink ?: presetLink ?: "", StandardCharsets.UTF_8.toString())) }

    var facesList = remember { mutableStateOf(viewModel.getItemsList(categoryState.value!!)) }
    // Index of the first image item whose presetLink matches the opened template, or -1 when none
    // matches.
    var selectedIndex = remember {  mutableIntStateOf(facesList.value.indexOfFirst { (it is TemplatePreviewItems.ImageItem) && (it.image.presetLink == presetLinkState.value) })}
    val selectedUserImage = remember { mutableStateOf("") }

    val doubleBackToExitPressedOnce = remember{ mutableLongStateOf(0) }
    // Temporary file URI handed to the camera, which writes the photo into it; the camera callback
    // later reads the image back from this same URI.
    val imageUri = remember { mutableStateOf(context.tmpFileUri) }
    val userHasSubscribe = remember { mutableStateOf(viewModel2.isUserHasSubscribe()) }
    val isAdsDialogOpenedState = remember { mutableStateOf(viewModel2.getIsAdsDialogOpened()) }
    val shouldShowGift = remember { mutableStateOf(viewModel.getShouldShowGiftOnToolbar()) }


    // A selectedIndex of -1 (template not in the list) opens the pager on page 0; pageCount reads
    // facesList each time, so replacing the list on a category change resizes the pager.
    val pagerState = rememberPagerState(
        initialPage = if (selectedIndex.intValue == -1) 0 else selectedIndex.intValue,
        pageCount = { facesList.value.size }
    )

    // Page index that the Generate click and the reward callback use to index facesList; it starts
    // from the view model copy so a rebuilt screen keeps its position.
    val pagerPosition = remember { mutableIntStateOf(viewModel.pagerPosition) }

    val photoPickerPhotosLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri: Uri? ->
            AppOpenAnManager.returningFromCamera = true
            if (uri?.toString()?.isNotEmpty() == true) {
                // The picked image is copied into the cache; the cached file path becomes the
                // selected face and is added to the history.
                viewModeHistory.saveUserFaceToCache(context, uri.toString()) { file ->
                    selectedUserImage.value = file.path
                    viewModeHistory.addImageToHistory(selectedUserImage.value.toString())

                }
            }
        }

    val cameraLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.TakePicture()
    ) { success ->
        AppOpenAnManager.returningFromCamera = true
        if (success) {
            if (imageUri.value.toString().isNotEmpty()) {
                Log.d("camera_tag", "uri = ${imageUri.value}")
                viewModeHistory.saveUserFaceToCache(context, imageUri.value.toString()) { file ->
                    selectedUserImage.value = file.path
                    viewModeHistory.addImageToHistory(selectedUserImage.value.toString())

                }

            }
        }
    }

    // Runs once when the screen enters composition.
    LaunchedEffect(Unit) {
        if (!FaceApp.instance.isAdsConsentManagerInitialized) {
            if (activity != null) {
                // Consent setup needs the MainActivity instance, so it is skipped when the context
                // is not an Activity.
                FaceApp.instance.initAdmobGdpr(activity as MainActivity)
            }
        }
        // Preload reward and interstitial ads
        if ((RemoteConfigManager.getAdIntegration() == 2L)
            && !userHasSubscribe.value
            && FaceApp.instance.adsConsentManager.canRequestAds
        ) {
            // Loads happen only for ad integration mode 2, for users without a subscription and
            // when consent allows ad requests.
            RewardAdManager.loadAd()
            InterAdManager.loadAd()
        }

        // Asks for the swap history once while the default items are empty, passing lambdas that
        // open the camera and the photo picker so the history code can start either launcher.
        if (viewModeHistory.defaultItemsSet.isEmpty()) {
            viewModeHistory.getSwapActionHistory(
                { launchCameraPicker(cameraLauncher, imageUri) },
                { launchPhotoPicker(photoPickerPhotosLauncher, context) }
            )
        }
    }


    LaunchedEffect(Unit){
        FirebaseEvents.itemEvents("voronka_image_preview")
    }


    // Emits each time the settled page changes and stores it in both the view model and
    // pagerPosition before any check, so the Generate click always indexes the visible page.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.currentPage }
            .collect { page ->
                viewModel.pagerPosition = page
                pagerPosition.intValue = page
                Log.d("test_tag", "page: $page")

                // After a category change the list can be shorter than the page still reported by
                // the pager, so out-of-range pages are skipped.
                if (facesList.value.size <= page) return@collect
                // Only image items move the dots and the template link; on a special item
                // presetLinkState keeps the last image's link.
                if (facesList.value[page] !is TemplatePreviewItems.ImageItem) return@collect

                val currentImage = facesList.value[page] as TemplatePreviewItems.ImageItem

                // The dot to show is the current image's position in the view model's dots list; a
                // missing image gives -1, which is clamped to 0 below.
                val dotScrollIndex = viewModel.getDotsScrollList(facesList.value)
                    .indexOfFirst { it.image == currentImage.image }
                Log.d("test_tag", "dotScrollIndex: ${dotScrollIndex}")

                coroutineScope.launch { listDotsState.scrollToItem(dotScrollIndex.coerceAtLeast(0)) }
                presetLinkState.value = currentImage.image.presetLink
            }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(ScaffoldDefaults.contentWindowInsets.asPaddingValues())
            .background(backgroundColor),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // The whole screen body is drawn only when the route carried a non-empty presetLink.
        if (!presetLink.isNullOrEmpty()) {
            Log.d("test_tag", "categoryRemember: ${categoryState.value}")



            // selectedIndex is -1 when the current category is not in categoryList.
            ToolbarPreviewComponent(
                isPremium = shouldShowGift.value,
                categoryItems = viewModel.categoryList,
                selectedIndex = viewModel.categoryList.indexOf(categoryState.value),
                hidePremium = userHasSubscribe.value,
                navController = navController,
                modifier = Modifier.align(Alignment.CenterHorizontally),
                onCategoryChanged = { selectedCategory ->
                    Log.d("test_tag", "selectedCategory: $selectedCategory")

                    categoryState.value = selectedCategory
                    viewModel.category = selectedCategory
                    facesList.value = viewModel.getItemsList(selectedCategory)
                    pagerPosition.intValue = 0

                    coroutineScope.launch {
                        // pagerPosition is reset to 0 before this scroll animation finishes, so a
                        // Generate tap during the animation already uses page 0 of the new list.
                        if (pagerState.currentPage > 0) { pagerState.animateScrollToPage(0) }
                    }

                    facesList.value.firstOrNull { it is TemplatePreviewItems.ImageItem }?.let { item ->
                        val currentImage = (item as TemplatePreviewItems.ImageItem)
                        // An empty or null preview link falls back to the preset link.
                        previewLinkState.value = currentImage.image.previewLink?.takeIf { it.isNotEmpty() } ?: currentImage.image.presetLink
                        presetLinkState.value = currentImage.image.presetLink

                        coroutineScope.launch { listDotsState.scrollToItem(0) }

                    }


                },
                onBackClick = {
                    if (doubleBackToExitPressedOnce.longValue + BACK_PRESS_INTERVAL < System.currentTimeMillis()) {
                        // Pops only when the previous press was more than BACK_PRESS_INTERVAL
                        // milliseconds ago; the timestamp is updated on every press, so repeated
                        // quick taps pop at most once.
                        navController.popBackStack()
                    }
                    doubleBackToExitPressedOnce.longValue = System.currentTimeMillis()
                }
            )

            // Pager for full image
            HorizontalPager(
                state = pagerState,
                modifier = Modifier
                    .padding(top = 10.dp)
                    .fillMaxWidth()
                    .weight(1f),
                contentPadding = PaddingValues(horizontal = 40.dp),
                pageSpacing = 15.dp
            ) { page ->
                Card(
                    modifier = Modifier
                        .clip(RoundedCornerShape(25.dp))
                        .graphicsLayer {
                            // Distance of this page from the settled position, turned into 1 for
                            // the centred page and 0 for pages one or more pages away; for example
                            // currentPage 3 with fraction 0.5 gives 1 - |3 - 4 + 0.5| = 0.5 for
                            // page 4.
                            val pageOffset =
                                (1f - (pagerState.currentPage - page + pagerState.currentPageOffsetFraction).absoluteValue).coerceIn(
                                    0f,
                                    1f
                                )
                            // Maps that closeness to opacity between 0.5 and 1, so page 4 in that
                            // example draws at 0.75 and a neighbour at rest draws at 0.5.
                            val bias = lerp(0.5f, 1f, pageOffset)
                            alpha = bias
                        },
                    colors = CardDefaults.cardColors(
                        containerColor = backgroundColor,
                    )
                ) {
                    // Receives the shared facesList and subscription state rather than copies, so
                    // page content reads the current category's list.
                    TemplatePreviewPageContent(page, navController, viewModel2, facesList, userHasSubscribe)
                }
            }

            // The dot count follows the size of facesList, while listDotsState is scrolled by the
            // page collector.
            ScrollableDotsIndicator(
                count = facesList.value.size,
                currentPage = pagerState.currentPage,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(top = 16.dp),
                listDotsState
            )

            // Choosing a history photo makes it the selected face, stores it as the last selected
            // path and refreshes its last-use time.
            PreviewHistoryComponent(
                uiState,
                viewModeHistory,
                onChangeSelectedUserImage = { uri ->
                    selectedUserImage.value = uri
                    viewModeHistory.setLastSelectedUserFaceImagePath(selectedUserImage.value)
                    viewModeHistory.updateLastUseTimestamp(selectedUserImage.value)

                },
                onClearHistory = {
                    selectedUserImage.value = ""
                    viewModel2.selectedUserFaceUri = Uri.EMPTY
                }
            )

            // The click captures the state holders themselves, not their values, so it reads the
            // current page, link and photo at tap time.
            NeonButton(
                buttonText = stringResource(id = R.string.generate),
                modifier = Modifier.padding(vertical = 20.dp),
                onClick = TemplatePreviewScreenLambda5(
                    context, viewModel2, navController, adsViewModel, generationPrefs, viewModel, facesList,
                    pagerPosition, presetLinkState, userHasSubscribe, isAdsDialogOpenedState, selectedUserImage
                )
            )

            // The flag is set by the Generate logic when free generations are used up but
            // ad-rewarded ones remain.
            if (isAdsDialogOpenedState.value) {
                AdsDialog(
                    topButtonIsAds = RemoteConfigManager.getDialogAdsWhiteAdsButton() == 1L,
                    onAdsClick = {
                        viewModel2.setIsAdsDialogOpened(false)
                        isAdsDialogOpenedState.value = false
                        val currentActivity = context.findActivity()
                        if (currentActivity != null) {
                            // The dialog flags are cleared before the ad is shown; the reward
                            // callback then counts one ad generation and opens the same
                            // destination Generate would.
                            RewardAdManager.showAd(
                                activity = currentActivity as MainActivity,
                                action = {},
                                userEarnedReward = {
                                    if (adsViewModel.getUseNextDayStrategy()) {
                                        // Which counter is raised follows the active strategy,
                                        // matching the limits checked in templatePreviewAction5.
                                        adsViewModel.increaseCountOfAdsNewDayGeneration()
                                    } else {
                                        adsViewModel.increaseCountOfAdsGeneration()
                                    }
                                    val currentItem =
                                        facesList.value[pagerPosition.intValue]
                                    if (currentItem is TemplatePreviewItems.SpecialItem) {
                                        // Special items go to the custom swap generation with the
                                        // user's face and background, not to the template route.
                                        openGenerationScreenForCustomSwap(
                                            faceImage = selectedUserImage.value,
                                            selectedUserBgUri = viewModel2.selectedUserBgUri,
                                            navController
                                        )
                                    } else {
                                        goToGenerate(
                                            navController = navController,
                                            selectedUserImage = selectedUserImage.value,
                                            sendImageTemplate = presetLinkState.value
                                        )
                                    }
                                }
                            )
                        } else {
                            // Without a reachable activity no ad can be shown, so the user only
                            // gets a toast.
                            context.showToast(
                                context.getString(R.string.can_not_show_reward)
                            )
                        }
                    },
                    onProClick = {
                        isAdsDialogOpenedState.value = false
                        viewModel2.setIsAdsDialogOpened(true)
                        openPaywall(navController, "TemplatePreviewScreenAdsDialog")
                    },
                    onCloseDialogClick = {
                        viewModel2.setIsAdsDialogOpened(false)
                        isAdsDialogOpenedState.value = false
                    }
                )
            }
        }
    }

}

@Composable
fun ScrollableDotsIndicator(
    count: Int,
    currentPage: Int,
    modifier: Modifier = Modifier,
    listDotsState: LazyListState
) {

    // User scrolling is disabled, so the row moves only when code scrolls listDotsState; it takes
    // a quarter of the parent width.
    LazyRow(
        modifier = modifier.fillMaxWidth(0.25f),
        state = listDotsState,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
        userScrollEnabled = false
    ) {
        // Each dot is drawn by ScrollableDotsIndicatorItem for the current page, which receives
        // the dot index.
        items(count) { dotIndex ->
            with(ScrollableDotsIndicatorItem(currentPage)) { invoke(dotIndex) }
        }
    }
}

@Preview(showBackground = true, showSystemUi = true)
@Composable
fun TemplatePreviewScreenPreview() {
    // The theme body is empty, so the preview renders only the background.
    FaceChangerGeneratorTestTheme {
    }
}

/**
 * The Generate button's click (TemplatePreviewScreenLambda5): a custom item goes to the custom swap
 * flow; a template goes to generation when the user is subscribed or still has free or ad-rewarded
 * generations, and to the paywall otherwise.
 */
internal fun templatePreviewAction5(
    context: Context,
    viewModel2: CustomTemplateViewModel,
    navController: NavHostController,
    adsViewModel: AdsViewModel,
    generationPrefs: GenerationPrefsViewModel,
    viewModel: TemplatePreviewViewModel,
    facesList: MutableState<List<TemplatePreviewItems>>,
    pagerPosition: MutableIntState,
    presetLinkState: MutableState<String>,
    userHasSubscribe: MutableState<Boolean>,
    isAdsDialogOpenedState: MutableState<Boolean>,
    selectedUserImage: MutableState<String>,
) {
    // pagerPosition must be a valid index into the current facesList; it is kept in range by the
    // page collector and by the reset to 0 on a category change.
    if (facesList.value[pagerPosition.intValue] is TemplatePreviewItems.SpecialItem) {
        // For special items the subscription check uses the CustomTemplateViewModel value, and
        // customSwapClick decides itself whether the ads dialog opens through the callback.
        customSwapClick(
            context = context,
            faceImage = selectedUserImage.value,
            selectedUserBgUri = viewModel2.selectedUserBgUri,
            isUserSubscribed = userHasSubscribe.value,
            navController = navController,
            adsViewModel = adsViewModel,
            generationPrefsViewModel =  generationPrefs,
            showAdsDialogCallback = { isShow ->
                isAdsDialogOpenedState.value = isShow
            }
        )
    } else {
        // Template items need a chosen face photo; an empty or blank path ends in the toast below.
        if (selectedUserImage.value.isNotEmpty() && selectedUserImage.value.isNotBlank()) {
            val currentItem = facesList.value[pagerPosition.intValue] as TemplatePreviewItems.ImageItem
            // A premium template without a subscription goes to the paywall before any free or ad
            // allowance is checked.
            if (viewModel.isUserHasSubscribe.not() && currentItem.image.premium == 1) {
                openPaywall(navController, "TemplatePreviewScreen")
            } else if (viewModel.isUserHasSubscribe) {
                // From here on the template branch reads subscription from
                // TemplatePreviewViewModel, not from userHasSubscribe.
                goToGenerate(
                    navController = navController,
                    selectedUserImage = selectedUserImage.value,
                    sendImageTemplate = presetLinkState.value
                )
            } else if (viewModel.isUserHasSubscribe.not() && RemoteConfigManager.getAdIntegration() == 2L) {
                // Ad integration mode 2 uses either the next-day limits or the general limits;
                // both follow the same order: free generations, then ad-rewarded ones, then the
                // paywall.
                if (adsViewModel.getUseNextDayStrategy()) {
                    // A generation is free while the used count is below the remote free limit;
                    // with free = 3, counts 0, 1 and 2 generate and raise the count, and at count
                    // 3 the ads limit is checked.
                    if (RemoteConfigManager.getAdsNextDayGeneration().free > adsViewModel.getCountOfFreeNewDayGeneration()) {
                        adsViewModel.increaseCountOfFreeNewDayGeneration()
                        goToGenerate(
                            navController = navController,
                            selectedUserImage = selectedUserImage.value,
                            sendImageTemplate = presetLinkState.value
                        )
                    } else if (RemoteConfigManager.getAdsNextDayGeneration().ads > adsViewModel.getCountOfAdsNewDayGeneration()) {
                        // Only opens the dialog; the ad counter is raised later in the reward
                        // callback.
                        isAdsDialogOpenedState.value = true
                    } else {
                        openPaywall(
                            navController,
                            "TemplatePreviewScreen"
                        )
                    }
                } else {
                    // Same order as the next-day branch, using the general free and ad counters.
                    if (RemoteConfigManager.getAdsGeneration().free > adsViewModel.getCountOfFreeGeneration()) {
                        adsViewModel.increaseCountOfFreeGeneration()
                        goToGenerate(
                            navController = navController,
                            selectedUserImage = selectedUserImage.value,
                            sendImageTemplate = presetLinkState.value
                        )
                    } else if (RemoteConfigManager.getAdsGeneration().ads > adsViewModel.getCountOfAdsGeneration()) {
                        isAdsDialogOpenedState.value = true
                    } else {
                        openPaywall(
                            navController,
                            "TemplatePreviewScreen"
                        )
                    }
                }
            } else if (RemoteConfigManager.getFreeGenerationsEnabled()) {
                // Daily free limit used when ad integration is not mode 2 but free generations are
                // enabled in remote config.
                val currentDate = viewModel.getCurrentDate()
                if (currentDate != null) {
                    // The used count is reset when the current date is after the last free-swap
                    // date; a null current date skips the reset.
                    if (currentDate.after(viewModel.getLastFreeSwapDate())) {
                        viewModel.setToZeroFreeSwapPerDayCount()
                    }
                }
                // With a per-day limit of 2, counts 0 and 1 generate and record today's date, and
                // count 2 goes to the paywall until the date moves on.
                if (viewModel.getFreeSwapPerDayCount() < RemoteConfigManager.getFreeGenerationsCountPerDay()) {
                    viewModel.increaseFreeSwapPerDayCount()
                    viewModel.setLastFreeSwapDate()
                    goToGenerate(
                        navController = navController,
                        selectedUserImage = selectedUserImage.value,
                        sendImageTemplate = presetLinkState.value
                    )
                } else {
                    openPaywall(navController, "TemplatePreviewScreen")
                }
            } else {
                // When neither ad mode 2 nor free generations are enabled, generation is not
                // limited for users without a subscription.
                goToGenerate(
                    navController = navController,
                    selectedUserImage = selectedUserImage.value,
                    sendImageTemplate = presetLinkState.value
                )
            }
        } else {
            context.showToast(context.getString(R.string.choose_your_photo_to_swap))
        }
    }
}

/**
 * Builds the Generation route as route/image/template/false and navigates to it.
 */
private fun goToGenerate(
    navController: NavHostController,
    selectedUserImage: String,
    sendImageTemplate: String
) {
    // The template is decoded first and then re-encoded, so a link that is already encoded is not
    // encoded twice; for example "a%20b" decodes to "a b" and encodes to "a+b".
    val decodedTemplate = URLDecoder.decode(sendImageTemplate, StandardCharsets.UTF_8.toString())
    val encodedTemplate = URLEncoder.encode(decodedTemplate, StandardCharsets.UTF_8.toString())
    // Percent signs in the image path become '|' before Uri.encode, so the path segment holds no
    // literal '%' from the original path.
    navController.navigate(
        Screens.Generation.route + "/" + Uri.encode(selectedUserImage.replace('%','|')) + "/" + encodedTemplate + "/${false}"
    ) {
        // launchSingleTop stops a second Generation entry from being stacked when that destination
        // is already on top.
        launchSingleTop = true
        restoreState = true
    }
}


/**
 * Starts the camera with the temp URI as the output target; the result arrives in the
 * cameraLauncher callback.
 */
private fun launchCameraPicker(
    launcher: ManagedActivityResultLauncher<Uri, Boolean>,
    imageUri: MutableState<Uri>
) {
    launcher.launch(imageUri.value)
}

/**
 * Opens the system picker limited to images; the result arrives in the photoPickerPhotosLauncher
 * callback.
 */
private fun launchPhotoPicker(
    launcher: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    context: Context
) {
    // Any exception from launching, such as no app handling the request, becomes a generic error
    // toast instead of a crash.
    try {
        launcher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
    } catch (e: Exception) {
        context.showToast(context.getString(R.string.message_error))
    }
}
