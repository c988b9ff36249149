/*
 * Singleton ReviewDialog case with no fields, so every reference to it is the same instance.
 */
package com.melbelix.galberio.presentation.screens.images_swap.result

data object ShowCustomReviewDialog : ReviewDialog
