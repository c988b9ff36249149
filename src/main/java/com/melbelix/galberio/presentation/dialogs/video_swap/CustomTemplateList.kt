/*
 * Shows a two-column grid of images whose cells each enter by shrinking from double size while
 * fading in. For every cell, calculateDelayAndEasing turns the cell's row, column and the grid's
 * scroll state into a start delay and easing, which build the tween passed to scaleAndAlpha; the
 * animated alpha and scale then reach the image through graphicsLayer. The transition state is
 * remembered per cell, so a cell that leaves composition and is composed again replays its
 * entrance.
 */
package com.melbelix.galberio.presentation.dialogs.video_swap

import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.melbelix.galberio.R

@Composable
fun CustomTemplateList(itemsList: List<Int>) {
    val state = rememberLazyGridState()

    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(id = R.color.bg_custom_swap), RoundedCornerShape(40.dp))
            .padding(start = 5.dp, end = 5.dp, top = 20.dp, bottom = 5.dp),
        state = state,
    ) {
        // Cells are addressed by index, and the same 2 as the grid's column count is passed on so
        // the computed row and column match the layout.
        items(itemsList.size) { index ->
            val (delay, easing) = state.calculateDelayAndEasing(index, 2)

            val (alpha, scale) = scaleAndAlpha(
                args = ScaleAndAlphaArgs(
                    fromScale = 2f,
                    fromAlpha = 0f,
                    toScale = 1f,
                    toAlpha = 1f,
                ),
                animation = tween(
                    durationMillis = 500,
                    delayMillis = delay,
                    easing = easing
                )
            )

            // graphicsLayer only scales and fades the drawing, so a cell at scale 2 overflows
            // visually without moving its neighbours.
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(itemsList[index])
                    .crossfade(true)
                    .build(),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(7.dp)
                    .graphicsLayer(
                        scaleX = scale,
                        scaleY = scale,
                        alpha = alpha
                    ),
                contentScale = ContentScale.Crop
            )
        }
    }
}

@Composable
fun scaleAndAlpha(
    args: ScaleAndAlphaArgs,
    animation: FiniteAnimationSpec<Float>
): Pair<Float, Float> {
    // Because the target PLACED differs from the initial PLACING, the transition starts on first
    // composition and then rests at PLACED.
    val state = remember {
        MutableTransitionState(initialState = State.PLACING)
            .apply { targetState = State.PLACED }
    }
    val transition = updateTransition(transitionState = state, label = "")
    // Both values share one spec, so alpha and scale use the same delay, duration and easing.
    val alpha by transition.animateFloat(
        transitionSpec = { animation },
        label = ""
    ) { progress ->
        when (progress) {
            State.PLACED -> args.toAlpha
            State.PLACING -> args.fromAlpha
        }
    }

    val scale by transition.animateFloat(
        transitionSpec = { animation },
        label = ""
    ) { progress ->
        when (progress) {
            State.PLACED -> args.toScale
            State.PLACING -> args.fromScale
        }
    }
    return Pair(alpha, scale)
}

/**
 * Returns a start delay in milliseconds and an easing, derived from the cell's position and the
 * receiver's firstVisibleItemIndex and visible item count.
 */
@Composable
private fun LazyGridState.calculateDelayAndEasing(
    index: Int,
    columns: Int
): Pair<Int, Easing> {
    val baseDelay = 200
    val waveOffsetDelay = 150
    val row = index / columns
    val column = index % columns
    val currentScrollingDown = firstVisibleItemIndex < row
    // visibleItemsInfo.size counts visible items, not rows, and it is zero before the grid has
    // laid anything out, which is the case scrollJustStarted detects.
    val numberOfRowsPerScreen = layoutInfo.visibleItemsInfo.size
    val scrollJustStarted = numberOfRowsPerScreen == 0
    return Pair(
        /*delay*/ if (scrollJustStarted) {
            // On first layout the cells form a diagonal wave. For example, index 5 gives row 2 and
            // column 1, so the delay is 200*2+150*1 = 550ms.
            baseDelay * row + waveOffsetDelay * column
        } else {
            (if (currentScrollingDown) {
                // For example, with 6 visible items and first visible index 4, index 11 gives row
                // 5 and column 1, so the delay is 200*(6+4-5)+150 = 1150ms.
                baseDelay * (numberOfRowsPerScreen + firstVisibleItemIndex - row)
            } else {
                // Here the column offset is subtracted. For example, with first visible index 4,
                // index 9 (row 4, column 1) gets 200-150 = 50ms.
                baseDelay
            }) + waveOffsetDelay * column * (if (currentScrollingDown) 1 else -1)
        },
        /*easing*/ if (scrollJustStarted || currentScrollingDown) {
            LinearOutSlowInEasing
        } else {
            FastOutSlowInEasing
        }
    )
}
