/*
 * Shows the gallery images in a horizontal pager with pinch zoom and swipe paging, plus a row of
 * delete, share and save buttons that act on the image currently shown. PhotoSettingsScreen reads
 * the image list and selected path from GalleryViewModel at first composition and builds the pager
 * from them. As the visible page changes, it writes that page's path back into selectedPath, so
 * the buttons and the top-end text always target the page on screen. SwipeImageView keeps its own
 * zoom and pan state per page and reports each finished horizontal drag through onSwipe, where the
 * screen turns the drag's sign into a one-page step. Premium state hides the banner ad and paywall
 * icon and is read again on every resume.
 */
package app.ui4

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.buttons.ActionButtonData
import app.components.BannerAd
import app.components.ToolbarIconButton
import app.gallery.GalleryViewModel
import app.lifecycle.OnResumeEffect
import app.paywall.PaywallLauncher
import app.premium.PremiumState
import app.remoteconfig.RemoteConfigValues
import coil.compose.AsyncImage
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel
import q3.B_2

/**
 * Composable for individual action button
 */
@Composable
fun ActionButton(
    button: ActionButtonData,
    modifier: Modifier = Modifier
) {
    // The color is resolved once and reused for the border, the 10% fill, the icon tint and the
    // label, so all four always match.
    val color = colorResource(id = button.colorRes)
    // The clip comes before drawBehind and clickable, so the tinted fill and the press ripple both
    // stay inside the rounded corners.
    Column(
        modifier = modifier
            .padding(5.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(25.dp))
            .border(2.dp, color, RoundedCornerShape(25.dp))
            .drawBehind { drawRect(color = color, alpha = 0.1f) }
            .clickable { button.onClick() },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            painter = painterResource(id = button.iconRes),
            contentDescription = null,
            modifier = Modifier.padding(10.dp),
            tint = color
        )
        Text(
            text = stringResource(id = button.labelRes),
            modifier = Modifier.padding(4.dp),
            style = MaterialTheme.typography.bodyMedium.copy(color = color, fontSize = 15.sp)
        )
    }
}

/**
 * Composable for action buttons row
 */
@Composable
fun ActionButtonRow(
    modifier: Modifier = Modifier,
    horizontalPadding: Dp = 16.dp,
    onDeleteClick: () -> Unit,
    onShareClick: () -> Unit,
    onDownloadClick: () -> Unit
) {
    // These spacers are emitted outside the Row, so they land in the caller's layout. In
    // PhotoSettingsScreen that is the Column, giving a gap of horizontalPadding above and below
    // the row.
    Spacer(modifier = Modifier.height(horizontalPadding))

    Row(modifier = modifier) {
        // Each button gets weight 1f, so the three split the row width evenly. Delete and share
        // use one color resource and save uses another.
        ActionButton(ActionButtonData(
            iconRes = R.drawable.ic_baseline_delete_accent_white,
            labelRes = R.string.delete,
            colorRes = R.color.orange_accent,
            onClick = { onDeleteClick() }
        ), Modifier.weight(1f))

        ActionButton(ActionButtonData(
            iconRes = R.drawable.baseline_share_24_white,
            labelRes = R.string.common_share,
            colorRes = R.color.orange_accent,
            onClick = { onShareClick() }
        ), Modifier.weight(1f))

        ActionButton(ActionButtonData(
            iconRes = R.drawable.baseline_download_24_white,
            labelRes = R.string.save,
            colorRes = R.color.orange_700,
            onClick = { onDownloadClick() }
        ), Modifier.weight(1f))
    }

    Spacer(modifier = Modifier.height(horizontalPadding))
}

/**
 * Screen showing the gallery images in a pager, with delete, share and save actions below
 */
@Composable
fun PhotoSettingsScreen(
    navController: B_2,
    viewModel: GalleryViewModel = koinViewModel()
) {
    val context = LocalContext.current
    val activity = LocalActivity.current
    val scope = rememberCoroutineScope()

    // isPremium is a var so OnResumeEffect can refresh it. adIntegration is read from remote
    // config only once while this screen stays composed.
    var isPremium by remember { mutableStateOf(PremiumState.isPremium()) }
    val adIntegration by remember { mutableStateOf(RemoteConfigValues.getAdIntegration()) }
    // images and selectedPath are copied from the view model once. After that, selectedPath
    // changes only locally, from the pager, and reaches the view model through the select, delete,
    // share and save calls.
    val images by remember { mutableStateOf(viewModel.images) }
    var selectedPath by remember { mutableStateOf(viewModel.selectedPath) }
    // Stays 0 until the back button was pressed once, so a second tap doesn't pop again
    var lastBackClickTime by remember { mutableLongStateOf(0L) }

    // Start the pager on the image that was selected before opening the screen
    val initialPage = images.indexOfFirst { it.path == selectedPath }.coerceAtLeast(0)
    // indexOfFirst gives -1 when no image has selectedPath; the pager then starts on page 0.
    val pagerState = rememberPagerState(initialPage = initialPage) { images.size }

    // Re-check the premium state whenever the screen is resumed
    OnResumeEffect { isPremium = PremiumState.isPremium() }

    // Keep the selected path in sync with the visible page
    LaunchedEffect(pagerState) {
        // snapshotFlow emits the current page first and then every later change. getOrNull skips
        // any page index outside the list.
        snapshotFlow { pagerState.currentPage }.collect { page ->
            images.getOrNull(page)?.let { selectedPath = it.path }
        }
    }

    // Runs once on first composition and jumps to the selected image. If no image matches, the
    // index is -1 and the pager stays where initialPage put it.
    LaunchedEffect(Unit) {
        val index = images.indexOfFirst { it.path == selectedPath }
        if (index >= 0) {
            pagerState.scrollToPage(index)
        }
    }

    LaunchedEffect(Unit) {
    }

    // The system bar insets are applied before the background, so the toolbar and text stay clear
    // of the status and navigation bars.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(WindowInsets.systemBars.asPaddingValues())
            .background(colorResource(id = 2131100623))
    ) {
        // The recorded time serves only as a nonzero flag here. After the first tap, every later
        // tap does nothing.
        ToolbarIconButton(
            iconRes = 2131231083,
            modifier = Modifier.padding(start = 15.dp, top = 10.dp),
            onClick = {
                if (lastBackClickTime == 0L) {
                    lastBackClickTime = System.currentTimeMillis()
                    navController.popBackStack()
                }
            }
        )

        // This tap commits the shown image with selectImage before popping. The back button pops
        // without telling the view model anything.
        Text(
            text = stringResource(id = 2131952263),
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(20.dp)
                .clickable {
                    viewModel.selectImage(selectedPath)
                    navController.popBackStack()
                },
            color = Color.LightGray,
            style = MaterialTheme.typography.bodySmall
        )

        Column(
            modifier = Modifier
                .padding(top = 40.dp)
                .wrapContentHeight()
                .align(Alignment.Center),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The pager's weight of 1f against the action row's 0.2f splits the leftover height
            // 5:1 between them, after the unweighted banner ad takes its space. The 10dp side
            // padding and 15dp spacing let the neighbouring pages show at the edges.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier
                    .padding(top = 10.dp)
                    .fillMaxSize()
                    .weight(1f),
                contentPadding = PaddingValues(horizontal = 10.dp),
                pageSpacing = 15.dp
            ) { page ->
                SwipeImageView(
                    imageUrl = images[page].path,
                    isKeyboardOpened = isPremium,
                    showPaywallButton = adIntegration,
                    onSwipe = { dragAmount ->
                        scope.launch {
                            // A negative total drag (finger moved left) goes to the next page;
                            // zero or a positive drag goes back. For example, on page 2 a drag of
                            // -120 targets page 3. On page 0, a rightward drag targets -1, which
                            // coerceIn clamps to 0.
                            val target = if (dragAmount < 0) pagerState.currentPage + 1 else pagerState.currentPage - 1
                            pagerState.animateScrollToPage(target.coerceIn(0, images.lastIndex))
                        }
                    },
                    onOpenPaywall = {
                        activity?.let { PaywallLauncher.open(it) }
                    }
                )
            }

            // Bottom bar of action buttons
            ActionButtonRow(
                modifier = Modifier.weight(0.2f),
                onDeleteClick = {
                    viewModel.deleteImage(selectedPath)
                    navController.popBackStack()
                },
                onShareClick = {
                    viewModel.shareImage(context, selectedPath)
                },
                onDownloadClick = {
                    viewModel.saveImage(context, selectedPath)
                }
            )

            // isPremium is refreshed on resume, so the banner disappears when the user comes back
            // from the paywall as premium.
            if (!isPremium) {
                BannerAd()
            }
        }
    }
}

/**
 * Shows one zoomable image. Pinch updates scale and offset, and a separate horizontal drag handler
 * adds up the drag distance and reports it through onSwipe when the drag ends. The paywall icon
 * appears on top when the two flags allow it.
 */
@Composable
fun SwipeImageView(
    imageUrl: String,
    isKeyboardOpened: Boolean,
    showPaywallButton: Boolean,
    modifier: Modifier = Modifier,
    onSwipe: (Float) -> Unit,
    onOpenPaywall: () -> Unit
) {
    // State for pinch zooming image
    var scale by remember { mutableFloatStateOf(1f) }
    // Translation in pixels, kept within the maxX and maxY bounds worked out in the transform
    // handler.
    var offset by remember { mutableStateOf(Offset.Zero) }
    // Both sizes stay IntSize.Zero until the first layout pass. Until then the pan bounds come out
    // as 0, and the image cannot move.
    var containerSize by remember { mutableStateOf(IntSize.Zero) }
    // graphicsLayer does not change layout size, so imageSize is the unscaled size, and the
    // transform handler multiplies it by scale.
    var imageSize by remember { mutableStateOf(IntSize.Zero) }

    Box(
        modifier = modifier
            .fillMaxSize()
            .onSizeChanged { containerSize = it }
            .pointerInput(Unit) {
                // Each zoom factor multiplies scale, which never drops below 1; rotation and
                // centroid are ignored. Example: image and container both 1000 px wide at scale
                // 1.5 give maxX = (1500 - 1000) / 2 = 250, so offset.x is held in [-250, 250]. At
                // scale 1, maxX is 0, which pins the pan to 0.
                detectTransformGestures { _, pan, zoom, _ ->
                    scale = maxOf(1f, scale * zoom)
                    // Keep the zoomed image inside the container
                    val maxX = maxOf(0f, (imageSize.width * scale - containerSize.width) / 2)
                    // The pan bounds are recomputed on every event from the new scale, so zooming
                    // out pulls the offset back inside the smaller limit.
                    val maxY = maxOf(0f, (imageSize.height * scale - containerSize.height) / 2)
                    offset = Offset(
                        (offset.x + pan.x).coerceIn(-maxX, maxX),
                        (offset.y + pan.y).coerceIn(-maxY, maxY)
                    )
                }
            }
            .pointerInput(Unit) {
                // totalDrag lives inside this pointerInput coroutine. It adds up every step of a
                // drag and is reset after it is reported, so each onSwipe call gets the net
                // distance of one drag.
                var totalDrag = 0f
                detectHorizontalDragGestures(
                    onDragEnd = {
                        onSwipe(totalDrag)
                        totalDrag = 0f
                    },
                    onHorizontalDrag = { _, dragAmount -> totalDrag += dragAmount }
                )
            }
    ) {
        // The model is the image path string, loaded asynchronously. Crop fills the box and trims
        // the overflow.
        AsyncImage(
            model = imageUrl,
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .onSizeChanged { imageSize = it }
                .graphicsLayer(
                    scaleX = scale,
                    scaleY = scale,
                    translationX = offset.x,
                    translationY = offset.y
                )
                .clip(RoundedCornerShape(25.dp)),
            contentScale = ContentScale.Crop
        )

        // Button on the top right to open the premium dialog
        if (!isKeyboardOpened && showPaywallButton) {
            // In PhotoSettingsScreen, isKeyboardOpened receives isPremium and showPaywallButton
            // receives adIntegration. The icon shows only when the first is false and the second
            // is true. indication = null removes the press ripple.
            Image(
                painter = painterResource(id = R.drawable.ic_premium),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(12.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) { onOpenPaywall() }
            )
        }
    }
}
