package com.melbelix.galberio.presentation.screens.home

import androidx.compose.runtime.Composable

@Composable
fun ImageItemSample() {
    // Renders an item with an empty image URL and a click that does nothing.
    ImageItem(
        imageUrl = "",
        onClick = {},
    )
}
