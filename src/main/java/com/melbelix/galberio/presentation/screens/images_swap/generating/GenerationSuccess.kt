package com.melbelix.galberio.presentation.screens.images_swap.generating

/**
 * GenerationUi case for a finished generation, carrying image URL and file path.
 */
data class GenerationSuccess(val imageUrl: String, val filePath: String) : GenerationUi
