package com.melbelix.galberio.presentation.screens.images_swap.generating

/**
 * GenerationUi case for a sensitive result, carrying only its image URL.
 */
data class GenerationSensitive(val imageUrl: String) : GenerationUi
