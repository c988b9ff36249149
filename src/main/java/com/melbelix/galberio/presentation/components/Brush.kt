/*
 * Builds a top-to-bottom gradient that starts transparent and passes through three evenly spaced
 * colour resources, ending at bg_bottom_transparent_1. It is composable because colorResource
 * needs the current resources.
 */
package com.melbelix.galberio.presentation.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.colorResource
import com.melbelix.galberio.R

@Composable
fun bottomGradientBrush() : Brush {
    return Brush.verticalGradient(
        colors = listOf(
            colorResource(R.color.transparent),
            colorResource(R.color.bg_bottom_transparent_3),
            colorResource(R.color.bg_bottom_transparent_2),
            colorResource(R.color.bg_bottom_transparent_1),
        )
    )
}
