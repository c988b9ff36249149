package com.melbelix.galberio.presentation.screens.images_swap.generating

/**
 * Data-free singleton GenerationUi case for the idle, not-yet-started state.
 */
data object GenerationIdle : GenerationUi
