/*
 * Shows a two-column grid of images identified by Int values, each cell growing from zero scale as
 * it first appears. showGrid builds the grid and hands cell creation to DispatchLambda kind 0,
 * which calls ImageGridItem for each index. Each item derives a staggered delay from its row, its
 * column and the grid's scroll position. Scale and alpha are then both driven through that one
 * shared tween.
 */
package app.placement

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
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import app.R

object ImageGrid {
    @Composable
    fun showGrid(selectedImageInfo: List<Int>) {
        val gridState = rememberLazyGridState()

        LazyVerticalGrid(columns = GridCells.Fixed(2),
            modifier = Modifier
                .fillMaxSize()
                .background(
                    colorResource(
                        id = R.color.use_default_app_icon
                    ),
                    RoundedCornerShape(40)
                )
                .padding(start = 5.dp, top = 20.dp, end = 5.dp, bottom = 5.dp),
            state = gridState
        ) {
            // Routing content through DispatchLambda gives every cell the same list and grid
            // state.
            DispatchLambda(0, selectedImageInfo, gridState).invoke(this)
        }
    }

    @Composable
    fun ImageGridItem(gridState: LazyGridState, selectedImageInfo: List<Int>, index: Int) {
        // With two columns, index 5 gives row 2, column 1.
        var row = index / 2
        val column = index % 2
        val firstVisibleIndex = gridState.firstVisibleItemIndex
        val visibleCount = gridState.layoutInfo.visibleItemsInfo.size
        val isBelowFirstVisible = firstVisibleIndex < row
        val noneVisible = visibleCount == 0
        if (!noneVisible) {
            // When items are visible, a row below the first visible index becomes visibleCount +
            // firstVisibleIndex - row; otherwise it becomes 1. For example, first visible 0, 6
            // visible and row 2 give 4. firstVisibleItemIndex and visibleItemsInfo count items,
            // not rows.
            row = if (isBelowFirstVisible) visibleCount + firstVisibleIndex - row else 1
        }
        // Rows at or above the first visible one stagger their columns in reverse order
        val reversed = !isBelowFirstVisible && !noneVisible
        val spec = tween<Float>(
            durationMillis = 500,
            delayMillis = row * 200 + column * 150 * (if (reversed) -1 else 1),
            easing = if (reversed) A.F_2.a else A.F_2.b
        )

        // The target is set at creation, so the transition starts animating toward PLACED on first
        // composition, and remember keeps that progress across recompositions.
        val state = remember {
            MutableTransitionState(PlacementState.PLACING).apply {
                targetState = PlacementState.PLACED
            }
        }

        val transition = updateTransition(state, label = "")
        val scale by transition.animateFloat(transitionSpec = { spec }) { placement ->
            when (placement) {
                PlacementState.PLACING -> 0f
                PlacementState.PLACED -> 1f
            }
        }
        val alpha by transition.animateFloat(transitionSpec = { spec }) { placement ->
            when (placement) {
                // Alpha runs from 2 down to 1 on the same timing and easing as scale.
                PlacementState.PLACING -> 2f
                PlacementState.PLACED -> 1f
            }
        }

        val request = E4.g_2.a_2(LocalContext.current)
        // The item's Int value is assigned before the request is built.
        request.c = selectedImageInfo[index]
        request.b()

        // The built request is drawn with the animated scale and alpha applied in a graphics
        // layer, so the layout size stays fixed while the cell grows.
        u4.r_2.b(
            request.a(),
            Modifier
                .fillMaxSize()
                .padding(7.dp)
                .graphicsLayer(scaleX = scale, scaleY = scale, alpha = alpha),
            H0.j_2.a_2.a
        )
    }
}
