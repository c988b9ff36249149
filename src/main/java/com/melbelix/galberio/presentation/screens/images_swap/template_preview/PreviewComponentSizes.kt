package com.melbelix.galberio.presentation.screens.images_swap.template_preview

import androidx.compose.ui.tooling.preview.Preview

/**
 * Multipreview of a component at a phone and a tablet width.
 */
@Preview(name = "Phone", widthDp = 360)
@Preview(name = "Tablet", widthDp = 840)
annotation class PreviewComponentSizes
