/*
 * Shows a horizontally swipeable set of video templates, lets the user choose a face photo from
 * history, the gallery or the camera, and then opens video generation. The template list is read
 * once from the view model. The pager's current page drives the chosen template, the stored pager
 * position and the scroll of the dots row. Photos from either launcher are cached through the face
 * history view model and then become the selection. The Generate button checks for a photo and for
 * premium access, then opens either the paywall or the generation route, with both values encoded
 * as path segments.
 */
package com.melbelix.galberio.presentation.screens.video.video_preview

import android.net.Uri
import androidx.activity.compose.BackHandler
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
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.ScaffoldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.lerp
import androidx.media3.exoplayer.ExoPlayer
import androidx.navigation.NavHostController
import com.melbelix.galberio.R
import com.melbelix.galberio.data.ads.AppOpenAnManager
import com.melbelix.galberio.data.constants.showToast
import com.melbelix.galberio.data.constants.openPaywall
import com.melbelix.galberio.data.ext.getTmpFileUri
import com.melbelix.galberio.data.remote_config.RemoteConfigManager
import com.melbelix.galberio.data.utils.FirebaseEvents
import com.melbelix.galberio.presentation.components.NeonButton
import com.melbelix.galberio.presentation.screens.categories.CategoryToolbar
import com.melbelix.galberio.presentation.screens.custom_swap.CustomTemplateViewModel
import com.melbelix.galberio.presentation.screens.images_swap.template_preview.PreviewHistoryComponent
import com.melbelix.galberio.presentation.screens.images_swap.template_preview.ScrollableDotsIndicator
import com.melbelix.galberio.presentation.screens.video.video_swap_main.VideoSwapMainViewModel
import com.melbelix.galberio.presentation.ui.navigation.Screens
import com.melbelix.galberio.presentation.ui.theme.backgroundColor
import com.melbelix.galberio.presentation.viewmodels.FaceHistoryViewModel
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import kotlin.math.absoluteValue
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel

@Composable
fun VideoPreviewScreen(
    navController: NavHostController,
    viewModel: VideoPreviewViewModel = koinViewModel(),
    videoMainViewModel: VideoSwapMainViewModel = koinViewModel(),
    faceHistoryViewModel: FaceHistoryViewModel = koinViewModel(),
    customTemplateViewModel: CustomTemplateViewModel = koinViewModel(),

    selectedVideoLink: String?
) {

    val context = LocalContext.current
    val history by faceHistoryViewModel.uiState.collectAsState()
    val listDotsState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()
    // The list is read once and kept for the life of this composition, so later changes in the
    // view model do not reach the pager.
    val videosList by remember { mutableStateOf(viewModel.getVideoList()) }
    val currentPage by
        remember { mutableIntStateOf(videosList.indexOfFirst { it.videoPreviewLink == selectedVideoLink }) }
    val pagerState =
        rememberPagerState(initialPage = if (currentPage == -1) 0 else currentPage) { videosList.size }
    // Starts from the view model's stored position; the page collector below writes every later
    // page back to both this value and the view model.
    var pagerPosition by remember { mutableIntStateOf(viewModel.pagerPosition) }
    var selectedUserImage by remember { mutableStateOf("") }
    // Throws if the screen is opened with a null link. The collector replaces this with the
    // current page's link on its first emission.
    var sendVideoTemplate by remember { mutableStateOf(selectedVideoLink!!) }
    val shouldShowPremiumIcon by remember { mutableStateOf(RemoteConfigManager.shouldShowPremiumIconOnVideo()) }
    var isUserHasSubscribe by remember { mutableStateOf(viewModel.isUserHasSubscribe()) }

    var isPreviewOpen by remember { mutableStateOf(true) }
    // Holds the player handed over through onVideoClose, so the toolbar back action can release it
    // before leaving.
    var exoPlayer: ExoPlayer? = remember { null }
    // The camera launcher writes the photo into this URI, and the same URI is then read back for
    // caching.
    val tempUri: Uri by remember { mutableStateOf(context.getTmpFileUri()) }

    // One volume value is shared by all pages: each page starts from it and reports changes back,
    // so a volume set on one video carries over to the next.
    var gesturePosition by remember { mutableFloatStateOf(0f) }

    val showGiftOnToolbar by remember { mutableStateOf(videoMainViewModel.getShouldShowGiftOnToolbar()) }

    // Because enabled is false, this handler does not intercept back presses. The toolbar callback
    // performs the same release and pop.
    BackHandler(false) {
        isPreviewOpen = false
        exoPlayer?.release()
        navController.popBackStack()
    }

    LaunchedEffect(key1 = Unit) {
        FirebaseEvents.itemEvents("voronka_video_preview")
    }

    // A null URI means the picker was dismissed. Otherwise the picked image is copied into the
    // face cache, and the cached file's path becomes both the selection and a new history entry.
    val photoPickerLauncher =
        rememberLauncherForActivityResult(contract = ActivityResultContracts.PickVisualMedia(),
            onResult = { uri ->
                AppOpenAnManager.returningFromCamera = true
                if (uri != null && uri.toString().isNotEmpty()) {
                    faceHistoryViewModel.saveUserFaceToCache(context, uri.toString()) { file ->
                        selectedUserImage = file.path.toString()
                        faceHistoryViewModel.addImageToHistory(selectedUserImage)
                    }
                }
            })

    // The Boolean result reports whether the camera saved a photo to tempUri; only then is that
    // photo cached and selected.
    val cameraLauncher = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) {
        AppOpenAnManager.returningFromCamera = true
        if (it && tempUri.toString().isNotEmpty()) {
            faceHistoryViewModel.saveUserFaceToCache(context, tempUri.toString()) { file ->
                selectedUserImage = file.path.toString()
                faceHistoryViewModel.addImageToHistory(selectedUserImage)
            }
        }
    }

    // Runs once on entry, and only when the history has no default items yet. It registers the
    // camera action and, as the trailing lambda, the gallery action for the history row.
    LaunchedEffect(key1 = null) {
        if (faceHistoryViewModel.defaultItemsSet.isEmpty()) {
            faceHistoryViewModel
                .getSwapActionHistory(
                    onCameraClick = { cameraLauncher.launch(tempUri) }
                ) {
                    photoPickerLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
                }
        }
    }

    // Each settled page change updates the stored position and the template that Generate will
    // send, then keeps the selected dot away from the edges of the dots row.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.currentPage }.collect { page ->
            pagerPosition = page
            viewModel.pagerPosition = page
            sendVideoTemplate = videosList[page].videoPreviewLink

            // Scroll the dots so the selected one stays clear of the visible edges
            val visibleItems = listDotsState.layoutInfo.visibleItemsInfo
            // The dots row may not be laid out yet on the first emission, so there is nothing to
            // measure.
            if (visibleItems.isEmpty()) return@collect
            val firstVisibleIndex = visibleItems.first().index
            val lastVisibleIndex = visibleItems.last().index
            val preloadCount = 2
            // With a margin of 2 and dots 4..12 visible, pages 6..10 need no scroll. Page 5
            // scrolls to item 3, which leaves the selected dot two slots in from the start. Page
            // 11 gives a span of 8 and scrolls to 11+2-8=5, so dots 5..13 show with page 11 two
            // slots from the end.
            if (page >= firstVisibleIndex + preloadCount && page <= lastVisibleIndex - preloadCount) {
                return@collect
            } else if (page < firstVisibleIndex + preloadCount) {
                coroutineScope.launch {
                    try {
                        listDotsState.animateScrollToItem(index = page - 2)
                    } catch (_: Exception) {
                    }
                }
            } else if (page > lastVisibleIndex - preloadCount) {
                val lastVisibleItemsCount = lastVisibleIndex - firstVisibleIndex
                coroutineScope.launch {
                    try {
                        listDotsState.animateScrollToItem(index = page + preloadCount - lastVisibleItemsCount)
                    } catch (_: Exception) {
                    }
                }
            }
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
        // The premium control is hidden for subscribers. The back action releases the player
        // before popping the screen.
        CategoryToolbar(
            category = stringResource(id = R.string.pick_template).uppercase(),
            previousScreenForPaywall = "TemplatePreviewScreen",
            hidePremium = isUserHasSubscribe,
            isPremium = showGiftOnToolbar,
            navController = navController
        ) {
            isPreviewOpen = false
            exoPlayer?.release()
            navController.popBackStack()
        }

        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .padding(top = 10.dp)
                .fillMaxWidth()
                .weight(1f),
            pageSpacing = 15.dp
        ) { page ->
            Card(
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .clip(RoundedCornerShape(25.dp))
                    .graphicsLayer {
                        // The distance from the settled page fades the card. With currentPage 2,
                        // page 3 and offset fraction 0.3, the distance is 0.7, so alpha is
                        // 0.5+0.5×0.3=0.65. The centred page gets 1, and pages a full step or more
                        // away get 0.5.
                        val pageOffset =
                            (pagerState.currentPage - page + pagerState.currentPageOffsetFraction)
                                .absoluteValue
                        alpha = lerp(
                            start = 0.5f,
                            stop = 1f,
                            fraction = 1f - pageOffset.coerceIn(0f, 1f)
                        )
                    }
            ) {
                // The premium badge shows only when the user is not subscribed, remote config
                // allows it, and the item's premium flag is 1.
                VideoPreviewComponent(
                    videoUrl = videosList[page].videoPreviewLink,
                    previewUrl = videosList[page].imagePreviewLink,
                    modifier = Modifier.fillMaxSize(),
                    isPremium = !isUserHasSubscribe && shouldShowPremiumIcon && videosList[page].premium == 1,
                    videoMainViewModel = videoMainViewModel,
                    onVideoClose = { exoPlayer = it },
                    defaultVolume = gesturePosition,
                    onChangeVolume = { gesturePosition = it },
                    currentPage = pagerState.currentPage,
                    page = page
                )
            }
        }

        // Shares listDotsState with the page collector, which is what lets the collector scroll
        // this row.
        ScrollableDotsIndicator(
            count = videosList.size,
            currentPage = pagerState.currentPage,
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(top = 16.dp),
            listDotsState = listDotsState
        )

        // Choosing a history face makes it the selection, records it as the last selected path and
        // refreshes its last-use time. Clearing the history empties the selection and resets the
        // custom template's face URI.
        PreviewHistoryComponent(
            swapHistoryUiState = history,
            viewModel = faceHistoryViewModel,
            onChangeSelectedUserImage = {
                selectedUserImage = it
                faceHistoryViewModel.setLastSelectedUserFaceImagePath(selectedUserImage)
                faceHistoryViewModel.updateLastUseTimestamp(selectedUserImage)
            },
            onClearHistory = {
                selectedUserImage = ""
                customTemplateViewModel.selectedUserFaceUri = Uri.EMPTY
            }
        )

        NeonButton(
            buttonText = stringResource(id = R.string.generate),
            modifier = Modifier.padding(PaddingValues(vertical = 20.dp))
        ) {
            // Without a photo only a toast is shown. A premium item opens the paywall for
            // non-subscribers. pagerPosition follows the pager through the collector, so it
            // indexes the template currently on screen.
            if (selectedUserImage.isNotEmpty()) {
                val vid = videosList[pagerPosition]
                if (!isUserHasSubscribe && vid.premium == 1) {
                    openPaywall(navController, "TemplatePreviewScreen")
                } else {
                    goToGenerate(navController, selectedUserImage, sendVideoTemplate)
                }
            } else {
                showToast(context, context.getString(R.string.message_select_photo))
            }
        }
    }
}

/**
 * Builds the generation route with the face path and the template link as two path segments.
 */
private fun goToGenerate(
    navController: NavHostController,
    selectedUserImage: String,
    sendVideoTemplate: String
) {
    // Decoding first keeps an already encoded link from being encoded twice. For example,
    // "clip%20one.mp4" becomes "clip one.mp4" and then "clip+one.mp4", and a slash becomes %2F so
    // it cannot split the route.
    val encodedItem =
        URLEncoder.encode(
            URLDecoder.decode(sendVideoTemplate, StandardCharsets.UTF_8.toString()),
            StandardCharsets.UTF_8.toString()
        )
    // Uri.encode escapes the slashes in the file path so the path stays one segment. Any '%' is
    // swapped for '|' first, for example "/d/a%b.jpg" becomes "%2Fd%2Fa%7Cb.jpg".
    val encodedSelectedUri = Uri.encode(selectedUserImage.replace('%', '|'))
    // launchSingleTop avoids stacking a second copy when the generation screen is already on top,
    // and restoreState brings back its saved state if it has any.
    navController.navigate(Screens.GenerationVideo.route + "/$encodedSelectedUri/$encodedItem") {
        launchSingleTop = true
        restoreState = true
    }
}
