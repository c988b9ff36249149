/*
 * Animates the pager one page forward, e.g. from page 2 to 3.
 */
package app.ui4

import androidx.compose.foundation.pager.PagerState

class PagerNextCoroutine(val pagerState: PagerState) {
  suspend fun run() {
    pagerState.animateScrollToPage(pagerState.currentPage + 1)
  }
}
