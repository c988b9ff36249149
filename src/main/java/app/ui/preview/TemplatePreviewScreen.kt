/*
 * Shows a swipeable preview of the video templates held by the page holder, with a top bar, a row
 * of page dots, a face history strip and a button that moves on to the next step. The pager drives
 * the shared state. Each page change updates the local page index, the page holder's selected
 * index, the current title and the dot row. Image picking and permission results go to the history
 * view model. The player that the pages create is held here so both back paths can release it
 * before popping the screen.
 */
package app.ui.preview

import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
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
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.media3.exoplayer.ExoPlayer
import androidx.navigation.NavController
import app.R
import app.category.CategoryTopBar
import app.categories.PreviewHistoryComponent
import app.categories.showListDots
import app.core.AppButton
import app.galberio.SwapViewModel
import app.media.ExoPlayerDensity
import app.presentation.history.FaceHistoryViewModel
import app.remoteconfig.RemoteConfigValues
import app.theme.ScreenBackground
import app.topbar.defaultTopBarButtons
import app.video.ui.VideoListViewModel
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel
import java.util.Locale

/**
 * The view models default to Koin-provided instances, so callers normally pass only the nav
 * controller and the initial title, which is matched against each video's findVideoUri result.
 */
@Composable
fun showTemplatePreview(
    navController: NavController,
    pageHolder: PageHolder = koinViewModel(),
    videoListViewModel: VideoListViewModel = koinViewModel(),
    historyViewModel: FaceHistoryViewModel = koinViewModel(),
    swapViewModel: SwapViewModel = koinViewModel(),
    initialTitle: String
) {

    val context = LocalContext.current
    val activity = LocalActivity.current
    val history by historyViewModel.history.collectAsState()
    val dotsListState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()

    // The list is copied once when the screen enters composition. Later changes to the page
    // holder's videos do not reach the pager, the dots or the title lookup.
    val videos = remember { mutableStateOf(pageHolder.videos.value) }
    val initialIndex = remember {
        // indexOfFirst returns -1 when no video's findVideoUri equals the initial title.
        mutableIntStateOf(videos.value.indexOfFirst { it.findVideoUri() == initialTitle })
    }
    // Falls back to the first page when the initial template isn't in the list
    val startPage = if (initialIndex.intValue == -1) 0 else initialIndex.intValue
    // The page count lambda reads the remembered list, so the pager and the dot row always use the
    // same size.
    val pagerState = rememberPagerState(initialPage = startPage) { videos.value.size }
    // This starts from the page holder's saved index, not from startPage. The pager collector
    // below overwrites it with the pager's first page as soon as it runs.
    val currentPage = remember { mutableIntStateOf(pageHolder.selectedIndex) }
    // The title state starts empty. It is handed as a MutableState to the picker, permission,
    // history and swap handlers, and to the button target.
    val videoTitle = remember { mutableStateOf("") }
    val currentTitle = remember { mutableStateOf(initialTitle) }
    val isPremium = remember { mutableStateOf(RemoteConfigValues.isPremiumUser()) }
    val interactionSource = remember { mutableStateOf(true) }
    var exoPlayer by remember { mutableStateOf<ExoPlayer?>(null) }
    val density = remember { mutableStateOf(ExoPlayerDensity.of(context)) }
    val cutProgress = remember { mutableFloatStateOf(0f) }
    val carouselState = remember { mutableStateOf(videoListViewModel.state.value) }

    // This does the same as the top bar's onBack. The player is released before the pop, and a
    // null player is simply skipped.
    BackHandler(enabled = true) {
        exoPlayer?.release()
        interactionSource.value = false
        navController.popBackStack()
    }

    LaunchedEffect(Unit) {
    }

    // The image picker hands its result URI, which is null when the user cancels, to the history
    // view model along with the shared title state.
    val imageLauncher = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        historyViewModel.onImagePicked(context, uri, videoTitle)
    }
    // The permission result is passed on together with the density and title states. The view
    // model decides from it what happens next.
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        historyViewModel.onPermissionResult(context, granted, density, videoTitle)
    }

    // The key is constant, so this effect starts once while the screen is shown and is never
    // restarted by recomposition.
    LaunchedEffect(null) {
        observePickRequests(historyViewModel, permissionLauncher, density, imageLauncher)
    }

    // Keeps the page index, title and dot row in step with the pager
    LaunchedEffect(pagerState) {
        // snapshotFlow emits the current page at once and then on each change. For example, a
        // swipe from 0 to 2 sets both indices to 2, takes the title from videos[2] and scrolls the
        // dots to item 2. getOrNull skips the title update when the list is empty.
        snapshotFlow { pagerState.currentPage }.collect { page ->
            currentPage.intValue = page
            pageHolder.selectedIndex = page
            videos.value.getOrNull(page)?.let { currentTitle.value = it.findVideoUri() }
            // The dot animation runs in its own coroutine so the collector is not held up and
            // later page changes are not delayed.
            coroutineScope.launch { dotsListState.animateScrollToItem(page) }
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(WindowInsets.systemBars.asPaddingValues())
            .background(ScreenBackground, RectangleShape)
    ) {

        CategoryTopBar(
            title = stringResource(id = R.string.template_preview).uppercase(Locale.ROOT),
            source = "TemplatePreviewScreen",
            buttons = defaultTopBarButtons(),
            state = carouselState.value,
            navController = navController,
            centerUnits = null,
            onBack = {
                exoPlayer?.release()
                interactionSource.value = false
                navController.popBackStack()
            },
        )
        // weight(1f) gives the pager whatever height is left after the top bar, dots, history
        // strip and button.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .padding(top = 10.dp)
                .fillMaxWidth()
                .weight(1f),
            pageSpacing = 15.dp,
        ) { page ->
            PreviewPagerContent(
                page,
                pagerState,
                videoListViewModel,
                videos,
                isPremium,
                cutProgress,
                exoPlayer,
            ) { exoPlayer = it }
        }

        // The dots read the pager's page directly, so they follow a swipe even before the
        // collector updates the page index.
        showListDots(
            count = videos.value.size,
            currentPage = pagerState.currentPage,
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(top = 16.dp),
            listState = dotsListState,
        )

        PreviewHistoryComponent(histories = history,
            viewModel = historyViewModel,
            onSelect = { item ->
                historyViewModel.onHistorySelected(item, videoTitle)
            },
            onGenerateClick = { swapViewModel.startSwap(videoTitle) })

        // The button passes the live states rather than their values, so the target sees the title
        // and page current at the time of the click.
        AppButton(
            text = stringResource(R.string.preview_title),
            modifier = Modifier.padding(PaddingValues(vertical = 20.dp)),
            onClick = {
                PageHolderTarget(activity, navController, context, videoTitle, videos, currentPage, currentTitle)
            },
        )
    }
}
