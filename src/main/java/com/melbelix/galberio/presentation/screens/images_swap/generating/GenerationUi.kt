package com.melbelix.galberio.presentation.screens.images_swap.generating

/**
 * Sealed root of the generation states, so a when over them can be exhaustive.
 */
sealed interface GenerationUi
