/*
 * Shows a home-screen carousel of banner images that advances by itself, with a row of dash
 * indicators under it. BannerComponent holds the pager state. Each time the current page changes,
 * a timer waits 6.5 seconds and then animates to the next page, wrapping from the last page back
 * to the first. Tapping a banner or its overlaid button passes that page's BannerNavigation to the
 * caller. ScrollableIndicator highlights the dash for the pager's current page, and
 * BannerImageComponent measures its image so a gradient can fade the lower half into the theme
 * background.
 */
package com.melbelix.galberio.presentation.screens.home.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.melbelix.galberio.R
import com.melbelix.galberio.data.constants.toDp
import com.melbelix.galberio.domain.entity.banner.BannerItem
import com.melbelix.galberio.domain.entity.banner.BannerNavigation
import com.melbelix.galberio.presentation.ui.theme.backgroundColor
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Builds the pager and indicator from itemsList and reports the tapped page's navigation target
 * through onButtonClickAction.
 */
@Composable
fun BannerComponent(
    itemsList: List<BannerItem>,
    modifier: Modifier = Modifier,
    onButtonClickAction: (BannerNavigation) -> Unit
) {
    // The page count is a lambda, so the pager reads itemsList.size from the list passed in on
    // each recomposition.
    val pagerState = rememberPagerState(pageCount = { itemsList.size })
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()

    // Because the effect is keyed on currentPage, it restarts whenever the page changes, manual
    // swipes included, and each restart begins a new 6.5 second wait.
    LaunchedEffect(pagerState.currentPage) {
        delay(6500)
        // The modulo wraps back to the first page. With 4 banners, page 3 gives (3 + 1) % 4 = 0.
        val nextPage = (pagerState.currentPage + 1) % pagerState.pageCount
        // The scroll runs in the remembered composition scope, not in the effect's own coroutine,
        // so a restart of the keyed effect does not cancel the animation partway.
        scope.launch {
            pagerState.animateScrollToPage(nextPage)
        }
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Each page is a clickable box with the image card and a bordered button aligned to its
        // bottom centre, and both call onButtonClickAction with the same page's bannerNavigation.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.wrapContentSize()
        ) { page ->
            Box(
                modifier = Modifier.clickable { onButtonClickAction(itemsList[page].bannerNavigation) },
                contentAlignment = Alignment.TopStart,
                content = {
                    Card(
                        modifier = Modifier
                            .clip(RoundedCornerShape(0.dp))
                            .wrapContentSize(),
                        shape = RoundedCornerShape(0.dp),
                        content = {
                            BannerImageComponent(itemsList[page].imageRes)
                        }
                    )

                    Button(
                        onClick = { onButtonClickAction(itemsList[page].bannerNavigation) },
                        modifier = Modifier
                            .wrapContentSize()
                            .align(Alignment.BottomCenter)
                            .clip(RoundedCornerShape(25.dp))
                            .padding(bottom = 5.dp),
                        shape = RoundedCornerShape(25.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = colorResource(R.color.transparent_black_80)
                        ),
                        border = BorderStroke(1.dp, colorResource(R.color.teal_2)),
                        content = { }
                    )
                }
            )
        }

        // Passing pagerState.currentPage here means the highlighted dash follows automatic
        // advances and swipes alike.
        ScrollableIndicator(
            count = itemsList.size,
            selectedIndex = pagerState.currentPage,
            modifier = Modifier.padding(vertical = 5.dp),
            listDotsState = listState
        )
    }
}

/**
 * Draws count dashes in a centred row and marks the one at selectedIndex.
 */
@Composable
fun ScrollableIndicator(count: Int, selectedIndex: Int, modifier: Modifier = Modifier, listDotsState: LazyListState) {
    // User scrolling is turned off, so the row moves only through listDotsState.
    LazyRow(
        modifier
            .fillMaxWidth(),
        state = listDotsState,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
        userScrollEnabled = false
    ) {
        // Each dash is 20 by 4 dp with 4 dp padding. The dash whose index equals selectedIndex is
        // white and all the others are gray.
        items(count = count) { index ->
            Box(
                modifier = Modifier
                    .padding(4.dp)
                    .size(width = 20.dp, height = 4.dp)
                    .background(
                        color = if (index == selectedIndex) Color.White else Color.Gray,
                        shape = CircleShape
                    )
            )
        }
    }
}

/**
 * Loads the drawable resource imageRes through Coil with a crossfade, fits it into its bounds and
 * lays a gradient box over it.
 */
@Composable
fun BannerImageComponent(imageRes: Int, modifier: Modifier = Modifier) {
    // This starts at 0, so before the image is measured the overlay has zero height. When
    // onGloballyPositioned writes the measured height, recomposition sizes the gradient to it.
    var heightPixels by remember { mutableIntStateOf(0) }
    // The fade starts halfway down the image. For an image 400 px tall, the top 200 px stay clear
    // and the overlay reaches backgroundColor at 400 px.
    val gradientStartPx = heightPixels / 2

    val context = LocalContext.current
    Box(modifier = modifier.fillMaxSize()) {
        // The measured height in pixels comes from this image's layout coordinates.
        AsyncImage(
            model = ImageRequest.Builder(context)
                .data(imageRes)
                .crossfade(true)
                .build(),
            contentDescription = null,
            modifier = modifier
                .onGloballyPositioned { coordinate ->
                    heightPixels = coordinate.size.height
                },
            contentScale = ContentScale.Fit
        )

        // The overlay takes the image's pixel height, converted with toDp, and a zIndex of 1 draws
        // it above the image. The gradient runs from Transparent at gradientStartPx to
        // backgroundColor at heightPixels.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(heightPixels.toDp())
                .background(
                    Brush.verticalGradient(
                        listOf(Color.Transparent, backgroundColor),
                        gradientStartPx.toFloat(),
                        heightPixels.toFloat()
                    )
                )
                .zIndex(1f)
        )
    }
}
