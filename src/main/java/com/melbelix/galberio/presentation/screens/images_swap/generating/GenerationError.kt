/*
 * Data-free singleton GenerationUi case for a generation that failed.
 */
package com.melbelix.galberio.presentation.screens.images_swap.generating

data object GenerationError : GenerationUi
