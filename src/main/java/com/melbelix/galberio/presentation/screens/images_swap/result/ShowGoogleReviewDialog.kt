/*
 * Stateless ReviewDialog object case, compared by identity and printed by its own name.
 */
package com.melbelix.galberio.presentation.screens.images_swap.result

data object ShowGoogleReviewDialog : ReviewDialog
