/*
 * Sealed root of the review dialog states, so a when over them can be exhaustive.
 */
package com.melbelix.galberio.presentation.screens.images_swap.result

sealed interface ReviewDialog
