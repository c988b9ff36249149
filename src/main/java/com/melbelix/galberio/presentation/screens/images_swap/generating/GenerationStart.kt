package com.melbelix.galberio.presentation.screens.images_swap.generating

/**
 * Data-free singleton GenerationUi case marking that a generation has started.
 */
data object GenerationStart : GenerationUi
