package app.video.ui

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import coil.compose.AsyncImage
import coil.request.ImageRequest
import common.LoadingIndicator
import app.remoteconfig.RemoteConfigValues
import dialog.WelcomeDialog
import flags.FlagReader
import model.VideoEntry
import navigation.Screen
import org.koin.androidx.compose.koinViewModel
import premium.PremiumButton
import preview.VideoPreview
import theme.ScreenBackground
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

/**
 * Composable for previewing a video thumbnail image with a premium badge and a loading indicator.
 *
 * @param imageUrl URL of the image to display as the video preview.
 * @param modifier Modifier for customizing the appearance and layout of the composable.
 * @param isPremium Boolean indicating if the video is marked as premium content.
 * @param onClick Callback invoked with [imageUrl] when the preview is clicked.
 */
@Composable
fun VideoPreviewImage(
    imageUrl: String,
    modifier: Modifier = Modifier,
    isPremium: Boolean,
    onClick: (String) -> Unit
) {
    // Starts true so the indicator covers the placeholder until the first success or error.
    var isLoading by remember { mutableStateOf(true) }

    // A 1:1 aspect ratio keeps each preview square whatever the column width.
    Box(
        modifier = modifier
            .aspectRatio(1f)
            .fillMaxSize()
            .padding(8.dp)
            .clip(RoundedCornerShape(10.dp))
            .clickable { onClick(imageUrl) }
    ) {
        val request = ImageRequest.Builder(LocalContext.current)
            .data(imageUrl)
            .crossfade(true)
            .placeholder(2131231152)
            .build()

        // The loading indicator stays until the image either loads or fails
        AsyncImage(
            model = request,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            onSuccess = { isLoading = false },
            onError = { isLoading = false }
        )

        if (isPremium) {
            Icon(
                painter = painterResource(2131231123),
                contentDescription = "Is premium",
                modifier = Modifier.padding(2.dp).align(Alignment.TopEnd),
                tint = Color.Yellow
            )
        }

        // Declared last, so the indicator draws above both the image and the badge.
        if (isLoading) LoadingIndicator(Modifier.align(Alignment.Center))
    }
}

/**
 * Composable to display a video item in a list, showing its preview and premium status.
 *
 * @param item The video item containing metadata and a preview.
 * @param isPremium Boolean indicating if the video is marked as premium content.
 * @param navController Navigation controller to handle navigation actions.
 * @param viewModel ViewModel providing data and handling user interactions.
 * @param modifier Modifier for customizing the appearance and layout of the composable.
 */
@Composable
fun VideoItem(
    item: VideoEntry,
    isPremium: Boolean,
    navController: NavHostController,
    viewModel: VideoListViewModel,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
            .padding(6.dp)
            .clip(RoundedCornerShape(25.dp))
            .clickable { openVideoPlayer(item, navController) }
    ) {
        VideoPreview(item.videoPreviewUrl, item.thumbnailUrl, viewModel)

        // The badge is only shown to users without a subscription
        if (isPremium && !FlagReader.isSubscribed()) {
            Icon(
                painter = painterResource(2131231123),
                contentDescription = "Is premium",
                modifier = Modifier.padding(5.dp).align(Alignment.TopEnd),
                tint = Color.Yellow
            )
        }
    }
}

/**
 * Composable that displays a grid of videos with a title bar and access options.
 *
 * @param navController Navigation controller for handling screen transitions.
 * @param viewModel ViewModel providing the video data.
 */
@Composable
fun VideoListScreen(navController: NavHostController, viewModel: VideoListViewModel = koinViewModel()) {
    val activity = LocalActivity.current as Activity
    // The welcome dialog starts visible only if the repository reports it has not been shown.
    // Closing it only clears this local state.
    var showDialog by remember { mutableStateOf(!viewModel.repository.isDialogShown()) }
    // These values are remembered for the life of this composition and are not read again on
    // recomposition.
    val freeVideoCount by remember { mutableStateOf(RemoteConfigValues.freeVideoCount()) }
    val isSubscribed by remember { mutableStateOf(FlagReader.isSubscribed()) }
    var isListVisible by remember { mutableStateOf(true) }
    val isPromoActive by remember { mutableStateOf(viewModel.repository.isPromoActive()) }

    BackHandler(enabled = false) {
        isListVisible = false
        navController.popBackStack()
    }

    // The list is shown while this screen is in composition and hidden as it leaves.
    DisposableEffect(Unit) {
        isListVisible = true
        onDispose { isListVisible = false }
    }

    Box(Modifier.fillMaxSize().background(ScreenBackground)) {
        if (isListVisible) {
            // The top padding equals the 60.dp title bar height, so the first row starts below the
            // bar.
            LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                modifier = Modifier.fillMaxSize().padding(top = 60.dp)
            ) {
                itemsIndexed(viewModel.videos) { index, video ->
                    VideoItem(
                        item = video,
                        isPremium = !isSubscribed && index >= freeVideoCount,
                        navController = navController,
                        viewModel = viewModel
                    )
                }
            }
        }

        // Declared after the grid, so the bar is drawn on top of any content scrolled beneath it.
        Box(Modifier.fillMaxWidth().height(60.dp)) {
            Text(
                text = stringResource(2131952394).uppercase(),
                modifier = Modifier.align(Alignment.Center),
                style = MaterialTheme.typography.titleLarge.copy(color = Color.LightGray, fontSize = 14.sp)
            )

            // This is read on every recomposition, unlike the remembered isSubscribed value above.
            if (!FlagReader.isSubscribed()) {
                Column(Modifier.align(Alignment.CenterEnd)) {
                    PremiumButton(navController, isPromoActive, Modifier.align(Alignment.End)) {
                        // Recreating the activity discards the remembered state, so subscription
                        // and promo values are read fresh after a purchase.
                        activity.recreate()
                    }
                }
            }
        }

        if (showDialog) {
            WelcomeDialog(navController, { showDialog = false }, null)
        }
    }
}

/**
 * Opens the video player screen for a selected video, passing the URL as a query parameter.
 *
 * @param videoItem The video item to be played.
 * @param navController Navigation controller to handle screen transitions.
 */
fun openVideoPlayer(videoItem: VideoEntry, navController: NavHostController) {
    // URLEncoder applies form encoding, so characters such as '&', '?' and '=' in the video URL
    // cannot break the route's query string. Spaces become '+'.
    val encodedUrl = URLEncoder.encode(videoItem.videoPreviewUrl, StandardCharsets.UTF_8.toString())
    val navOptionsBuilder: NavOptionsBuilder.() -> Unit = {
        launchSingleTop = true
    }

    // launchSingleTop reuses the player if it is already on top of the back stack, so a fast
    // double tap does not push it twice.
    navController.navigate("${Screen.VideoPlayer.route}?videoUrl=$encodedUrl", navOptionsBuilder)
}
