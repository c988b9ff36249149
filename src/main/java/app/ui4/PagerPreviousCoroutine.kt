/*
 * Animates the pager one page back, e.g. from page 2 to 1.
 */
package app.ui4

import androidx.compose.foundation.pager.PagerState

class PagerPreviousCoroutine(val pagerState: PagerState) {
  suspend fun run() {
    pagerState.animateScrollToPage(pagerState.currentPage - 1)
  }
}
