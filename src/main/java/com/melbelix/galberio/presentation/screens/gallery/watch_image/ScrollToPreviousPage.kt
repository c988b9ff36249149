/*
 * Animates the pager one page back from whichever page is current.
 */
package com.melbelix.galberio.presentation.screens.gallery.watch_image

import androidx.compose.foundation.pager.PagerState

suspend fun scrollToPreviousPage(pagerState: PagerState) {
    pagerState.animateScrollToPage(pagerState.currentPage - 1)
}
