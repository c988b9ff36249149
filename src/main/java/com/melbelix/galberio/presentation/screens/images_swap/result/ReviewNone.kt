/*
 * Stateless singleton ReviewDialog case; as a data object it gets name-based toString and
 * equality.
 */
package com.melbelix.galberio.presentation.screens.images_swap.result

data object ReviewNone : ReviewDialog
