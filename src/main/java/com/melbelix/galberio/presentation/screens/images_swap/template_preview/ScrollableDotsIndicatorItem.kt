/*
 * Draws one round page-indicator dot, enlarging and whitening it when its index equals the
 * selected index.
 */
package com.melbelix.galberio.presentation.screens.images_swap.template_preview

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * The selected index is fixed per instance, so a changed selection needs a new instance.
 */
internal class ScrollableDotsIndicatorItem(private val selectedIndex: Int) {

    @Composable
    operator fun LazyItemScope.invoke(index: Int){
        // With selectedIndex 3, index 3 gives a 12 dp white dot and any other index gives an 8 dp
        // gray one, each padded by 4 dp.
        Box(
            modifier = Modifier
                .padding(4.dp)
                .size(if (index == selectedIndex) 12.dp else 8.dp)
                .background(
                    color = if (index == selectedIndex) Color.White else Color.Gray,
                    shape = CircleShape
                )
        )
    }

}
