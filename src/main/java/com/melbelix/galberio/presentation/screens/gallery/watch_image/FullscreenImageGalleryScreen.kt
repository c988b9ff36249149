/*
 * Shows the gallery's images full screen in a horizontal pager, one zoomable image per page, with
 * close and report actions on top and delete, share and download buttons below. The screen copies
 * the view model's image list, selected path and premium flag into remembered state once, then
 * keeps the selected path in step with the pager's current page, and every action reads that path.
 * ZoomableImage keeps its own scale and offset and reports finished horizontal drags as swipes,
 * which the screen turns into animated page changes. Non-premium users may also see a watermark
 * that opens the paywall, and ButtonsShareDeleteDownload builds its three buttons from
 * ButtonDialogImageItem values.
 */
package com.melbelix.galberio.presentation.screens.gallery.watch_image

import android.util.Log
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
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ScaffoldDefaults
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
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import coil.compose.AsyncImage
import com.melbelix.galberio.R
import com.melbelix.galberio.data.constants.BACK_PRESS_INTERVAL
import com.melbelix.galberio.data.constants.showToast
import com.melbelix.galberio.data.constants.openPaywall
import com.melbelix.galberio.data.ext.findActivity
import com.melbelix.galberio.data.remote_config.RemoteConfigManager
import com.melbelix.galberio.data.utils.FirebaseEvents
import com.melbelix.galberio.domain.entity.dialogs.ButtonDialogImageItem
import com.melbelix.galberio.presentation.components.BackIcon
import com.melbelix.galberio.presentation.components.drawNeonStroke
import com.melbelix.galberio.presentation.screens.gallery.GalleryViewModel
import com.melbelix.galberio.presentation.ui.theme.FaceChangerGeneratorTestTheme
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel
import kotlin.math.max
import kotlin.math.min

/**
 * Delete, report, share and download all act on selectedImageUrlState, so that value must follow
 * the visible page, which the first LaunchedEffect below ensures.
 */
@Composable
fun FullscreenImageGalleryScreen(
    navController: NavHostController,
    model: GalleryViewModel = koinViewModel()
) {

    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()

    // remember without keys keeps the values read on first composition, so later changes to
    // model.imagesList, model.selectedImage, the subscription flag or the remote config value are
    // not picked up by this screen.
    val isUserPremiumState = remember { mutableStateOf(model.isUserHasSubscribe) }
    val shouldShowWatermarkState = remember { mutableStateOf(RemoteConfigManager.shouldShowWatermark()) }
    val imagesListState = remember { mutableStateOf(model.imagesList) }
    val selectedImageUrlState = remember { mutableStateOf(model.selectedImage) }
    // Starts at 0, so the first close press passes the time check whenever BACK_PRESS_INTERVAL is
    // smaller than the current epoch milliseconds.
    val lastBackPressTime = remember { mutableLongStateOf(0L) }

    // indexOfFirst returns -1 when no item has the selected path, and the pager then starts on
    // page 0. The effect below scrolls to the last match, or to page 0 when there is none.
    val initialPage = imagesListState.value.indexOfFirst {
        it.filePath == selectedImageUrlState.value
    }.coerceAtLeast(0)

    // pageCount is a lambda that reads state, so the pager follows the size of the list held in
    // imagesListState.
    val pagerState = rememberPagerState(
        initialPage = initialPage,
        pageCount = { imagesListState.value.size }
    )

    // snapshotFlow emits the current page once at start and again on each change, writing that
    // page's path into selectedImageUrlState.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.currentPage }
            .collect { selectedImageUrlState.value = imagesListState.value[it].filePath }
    }

    // With paths [a, b, a] and a selected, the pager starts on page 0 from indexOfFirst, and this
    // effect then moves it to page 2.
    LaunchedEffect(key1 = Unit) {
        val currentIndex = imagesListState.value.indexOfLast {
            it.filePath == selectedImageUrlState.value
        }.coerceAtLeast(0)
        pagerState.scrollToPage(currentIndex)
    }

    // Runs once when the screen enters composition, so each opening logs one analytics event.
    LaunchedEffect(Unit) {
        FirebaseEvents.itemEvents("voronka_gallery_image_fullscreen")
    }

    // The inset padding keeps the close icon and report text clear of the system bars, and the
    // translucent background covers the whole padded area.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(ScaffoldDefaults.contentWindowInsets.asPaddingValues())
            .background(colorResource(R.color.transparent_black_80))
    ) {
        BackIcon(
            iconRes = R.drawable.ic_close,
            modifier = Modifier.padding(top = 10.dp, start = 15.dp)
        ) {
            // Pops only when the previous press is older than BACK_PRESS_INTERVAL
            if (lastBackPressTime.longValue + BACK_PRESS_INTERVAL < System.currentTimeMillis()) {
                navController.popBackStack()
            }
            lastBackPressTime.longValue = System.currentTimeMillis()
        }
        Text(
            text = stringResource(R.string.report),
            style = MaterialTheme.typography.bodySmall,
            color = Color.White,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(20.dp)
                .clickable {
                    // Report uses the same delete call as the Delete button and then leaves the
                    // screen, so there is no extra step before removal.
                    model.delete(selectedImageUrlState.value)
                    navController.popBackStack()
                }
        )
        // The pager has weight 1f and the buttons 0.18f, so of the height left after the two 20dp
        // spacers, the pager gets about 85 percent and the buttons about 15 percent.
        Column(
            modifier = Modifier
                .padding(top = 40.dp)
                .wrapContentSize()
                .align(Alignment.Center),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            HorizontalPager(
                state = pagerState,
                contentPadding = PaddingValues(horizontal = 10.dp),
                pageSpacing = 15.dp,
                modifier = Modifier
                    .padding(top = 10.dp)
                    .fillMaxWidth()
                    .weight(1f)
            ) { page ->
                val imageUrl = imagesListState.value[page].filePath

                // Each page builds its own ZoomableImage, so zoom state belongs to that page and
                // is not shared with its neighbours.
                ZoomableImage(
                    imageUrl = imageUrl,
                    isUserPremium = isUserPremiumState.value,
                    shouldShowWatermark = shouldShowWatermarkState.value,
                    modifier = Modifier
                        .weight(0.82f)
                        .padding(horizontal = 20.dp, vertical = 20.dp),
                    onSwipe = {
                        when(it) {
                            // A left swipe moves to the next page. The guard keeps the target at
                            // or below the last index, and each finished drag moves at most one
                            // page, however long it was.
                            SwipeDirection.Left -> {
                                if (pagerState.currentPage < imagesListState.value.size - 1) {
                                    // animateScrollToPage suspends, so it needs a coroutine. This
                                    // scope comes from rememberCoroutineScope and is cancelled
                                    // when the screen leaves composition.
                                    coroutineScope.launch {
                                        pagerState.animateScrollToPage(pagerState.currentPage + 1)
                                    }
                                }
                            }
                            // A right swipe moves to the previous page, and the check stops it
                            // from going below page 0.
                            SwipeDirection.Right -> {
                                if (pagerState.currentPage > 0) {
                                    coroutineScope.launch {
                                        pagerState.animateScrollToPage(pagerState.currentPage - 1)
                                    }
                                }
                            }
                        }
                    },
                    onOpenPaywall = {
                        openPaywall(navController, "GalleryScreen")
                    }
                )
            }

            // Delete does the same as Report: it removes the selected image and then pops the
            // screen.
            ButtonsShareDeleteDownload(
                modifier = Modifier.weight(0.18f),
                onDeleteClick = {
                    model.delete(selectedImageUrlState.value)
                    navController.popBackStack()
                },
                onShareClick = {
                    val activity = context.findActivity()
                    if (activity == null) {
                        // Sharing needs an Activity. When none can be found from the context, only
                        // an error toast is shown.
                        showToast(context, context.getString(R.string.message_error))
                    } else {
                        // Passes the path of the page that is visible now, as kept up to date by
                        // the page collector.
                        model.shareImage(activity, selectedImageUrlState.value)
                    }
                },
                onDownloadClick = {
                    model.saveToDeviceGallery(
                        imagePath = selectedImageUrlState.value,
                        onSaveResultAction = { isSuccess ->
                            try {
                                // The toast goes through runOnUiThread, so it shows on the main
                                // thread no matter which thread calls onSaveResultAction. If
                                // findActivity returns null, nothing is shown.
                                context.findActivity()?.let {
                                    it.runOnUiThread {
                                        showToast(
                                            context, context.getString(
                                                if (isSuccess)
                                                    R.string.save_image_message_success
                                                else R.string.save_image_message_error
                                            )
                                        )
                                    }
                                }
                            } catch (e: Exception) {
                                // The try only covers work that runs on the calling thread. If
                                // runOnUiThread posts the runnable to the main thread, an
                                // exception thrown inside the toast later is not caught here.
                                Log.d("test_tag", "Failed to show toast")
                            }
                        }
                    )
                }
            )
        }
    }
}

/**
 * Three buttons share the row equally, each taking a third of its width. The spacers are emitted
 * into the caller's layout, outside the Row, so the modifier, including its weight, applies to the
 * Row alone.
 */
@Composable
fun ButtonsShareDeleteDownload(
    modifier: Modifier = Modifier,
    spacerHeight: Dp = 20.dp,
    onDeleteClick: () -> Unit,
    onShareClick: () -> Unit,
    onDownloadClick: () -> Unit
) {
    // When called from the screen's Column, these two spacers are unweighted and so take their
    // fixed height before the weighted children are sized.
    Spacer(modifier = Modifier.height(spacerHeight))

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        ButtonDialogImage(
            item = ButtonDialogImageItem(
                btnIconRes = R.drawable.ic_delete,
                btnTextRex = R.string.delete,
                contentColorRes = R.color.white,
                onClickAction = onDeleteClick
            ),
            modifier = Modifier.weight(1f)
        )
        ButtonDialogImage(
            item = ButtonDialogImageItem(
                btnIconRes = R.drawable.ic_share,
                btnTextRex = R.string.share,
                contentColorRes = R.color.white,
                onClickAction = onShareClick
            ),
            modifier = Modifier.weight(1f)
        )
        // Download uses a different colour resource from Delete and Share, and that one colour
        // tints its border, glow, icon and label.
        ButtonDialogImage(
            item = ButtonDialogImageItem(
                btnIconRes = R.drawable.ic_download,
                btnTextRex = R.string.download,
                contentColorRes = R.color.border_selected_image,
                onClickAction = onDownloadClick
            ),
            modifier = Modifier.weight(1f)
        )
    }

    Spacer(modifier = Modifier.height(spacerHeight))
}

/**
 * One colour resource drives the border, the neon stroke, the icon tint and the label. The 5dp
 * padding comes before the clip and clickable, so the tap area and ripple stay inside the rounded
 * shape.
 */
@Composable
fun ButtonDialogImage(
    item: ButtonDialogImageItem,
    modifier: Modifier = Modifier
) {

    val contentColor = colorResource(item.contentColorRes)

    Column(
        modifier = modifier
            .padding(5.dp)
            .fillMaxHeight()
            .clip(RoundedCornerShape(25.dp))
            .border(
                width = 2.dp,
                color = contentColor,
                shape = RoundedCornerShape(25.dp)
            )
            .drawWithContent {
                // The content is drawn first so the neon stroke lands on top of the icon and text,
                // not underneath them.
                drawContent()
                drawNeonStroke(18.dp, 20f, contentColor)
            }
            .clickable { item.onClickAction() },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            painter = painterResource(item.btnIconRes),
            contentDescription = null,
            tint = contentColor,
            modifier = Modifier.padding(15.dp)
        )
        Text(
            text = stringResource(item.btnTextRex),
            style = MaterialTheme.typography.bodyMedium.copy(
                fontSize = 15.sp,
                color = contentColor,
                textAlign = TextAlign.Center
            ),
            modifier = Modifier.padding(start = 5.dp, end = 5.dp, bottom = 15.dp)
        )
    }
}

/**
 * Zoom is clamped to between 1x and 3x. Panning is limited so the scaled image cannot be dragged
 * past its edges, and swipes are only reported while the image is at 1x.
 */
@Composable
fun ZoomableImage(
    imageUrl: String,
    isUserPremium: Boolean,
    shouldShowWatermark: Boolean,
    modifier: Modifier = Modifier,
    onSwipe: (SwipeDirection) -> Unit,
    onOpenPaywall: () -> Unit
) {
    // scale and offset are snapshot state, so the gesture lambdas below read current values even
    // though their pointerInput keys never restart them.
    var scale by remember { mutableFloatStateOf(1f) }
    var offset by remember { mutableStateOf(Offset.Zero) }

    // Both sizes are zero until the first layout pass, which makes the pan limits zero, so an
    // early gesture cannot move the image.
    var boxSize by remember { mutableStateOf(IntSize.Zero) }
    var imageSize by remember { mutableStateOf(IntSize.Zero) }

    Box(
        modifier = modifier.fillMaxSize()
            .onGloballyPositioned { boxSize = it.size }
            .pointerInput(Unit) {
                // Keyed on Unit, this handler is never restarted. It stays current because every
                // value it uses is read from state on each event.
                detectTransformGestures { _, pan, zoom, _ ->
                    val newScale = max(1f, min(3f, scale * zoom))
                    scale = newScale

                    // Keeps the scaled image from being panned past its edges
                    val maxX = (imageSize.width * scale - boxSize.width) / 2f
                    // With the image filling a 1000px-wide box, scale 2 gives maxX = (2000 - 1000)
                    // / 2 = 500. At scale 1 the limit is 0, so the offset snaps back to the
                    // centre.
                    val maxY = (imageSize.height * scale - boxSize.height) / 2f

                    val newOffsetX = (offset.x + pan.x).coerceIn(-maxX, maxX)
                    val newOffsetY = (offset.y + pan.y).coerceIn(-maxY, maxY)

                    offset = Offset(newOffsetX, newOffsetY)
                }
            }
            .pointerInput(scale > 1f) {
                // onSwipe runs once per drag gesture, when it ends. While zoomed, horizontal
                // drags are left to panning.
                if (scale > 1f) return@pointerInput
                // The key scale > 1f only changes when the zoom crosses 1x, so the handler
                // restarts at that moment rather than on every pinch step. totalDrag is reset at
                // the start of each drag.
                var totalDrag = 0f
                detectHorizontalDragGestures(
                    onDragStart = { totalDrag = 0f },
                    onDragEnd = {
                        // A positive total means the finger moved right, which goes to the
                        // previous page. A zero total falls into the Left branch.
                        if (totalDrag > 0) {
                            onSwipe(SwipeDirection.Right)
                        } else {
                            onSwipe(SwipeDirection.Left)
                        }
                    }
                ) { change, dragAmount ->
                    change.consume()
                    // Amounts are signed pixels. Moves of +30 and then -10 total +20, which the
                    // end handler reports as Right.
                    totalDrag += dragAmount
                }
            },
        contentAlignment = Alignment.TopStart
    ) {
        // Coil loads the file path. Crop fills the box and may trim edges. The clip sits after
        // graphicsLayer, so the rounded corners scale and move with the image instead of staying
        // fixed to the box.
        AsyncImage(
            model = imageUrl,
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier
                .fillMaxSize()
                .onGloballyPositioned {
                    // The reading is taken before graphicsLayer, and a layer never changes layout
                    // size anyway, so this is the unscaled size used for the pan limits.
                    imageSize = it.size
                }
                .graphicsLayer(
                    scaleX = scale,
                    scaleY = scale,
                    translationX = offset.x,
                    translationY = offset.y
                )
                .clip(RoundedCornerShape(25.dp))
        )
        // The watermark is a sibling of the image, outside its graphics layer, so it stays pinned
        // at the top end while the image zooms and pans.
        if (!isUserPremium && shouldShowWatermark) {
            // The clickable has no indication, so tapping the watermark opens the paywall without
            // a ripple.
            Image(
                painter = painterResource(R.drawable.ic_full_watemark),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(12.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onOpenPaywall
                    )
            )
        }
    }
}

/**
 * A tooling preview drawn inside the app theme, with no background and no system UI.
 */
@Preview(showBackground = false, showSystemUi = false, name = "Light Mode")
@Composable
fun CustomTemplateDialogPreview() {
    FaceChangerGeneratorTestTheme {
    }
}
