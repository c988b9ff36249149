package com.melbelix.galberio.presentation.screens.home

import androidx.compose.runtime.Composable

@Composable
fun ImageItemSample() {
    // Renders the explore-all layout with an empty template and a click that does nothing.
    ImageItem(
        template = "",
        showExploreAllLayout = true,
        onClick = {},
    )
}
