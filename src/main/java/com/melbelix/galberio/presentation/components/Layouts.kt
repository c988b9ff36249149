/*
 * Stacks two composables in one box and shows the after layout only to the left of a vertical
 * divider placed at the given fraction of the width. A black line marks the divider. Drawing order
 * sets the stacking: the before layout first, then the clipped after layout, then the line on top.
 */
package com.melbelix.galberio.presentation.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun BeforeAfterLayout(
    modifier: Modifier = Modifier,
    fraction: Float,
    beforeLayout: @Composable BoxScope.() -> Unit,
    afterLayout: @Composable BoxScope.() -> Unit,
) {
    // Shows only the left part of the after layout, up to the given fraction of the width
    val shape = remember(fraction) {
        // Rebuilt only when fraction changes. The kept rectangle spans x from 0 to width ×
        // fraction, so 0.25 on a 400 px box keeps 0 to 100 px.
        GenericShape { size, _ ->
            addRect(
                Rect(
                    topLeft = Offset.Zero, bottomRight = Offset(size.width * (fraction), size.height)
                )
            )
        }
    }
    Box(modifier = modifier) {
        // Drawn first, so the after layout covers it on the left of the divider and it stays
        // visible on the right.
        beforeLayout()
        Box(
            modifier = Modifier.clip(shape)
        ) {
            afterLayout()
        }
        Canvas(modifier = Modifier.fillMaxSize()) {
            // Uses the same width × fraction as the clip, so the line sits exactly on the clip
            // edge; the 2 dp stroke is converted to pixels.
            val lineX = size.width * fraction
            drawLine(
                color = Color.Black,
                start = Offset(lineX, 0f),
                end = Offset(lineX, size.height),
                strokeWidth = 2.dp.toPx()
            )
        }
    }
}
