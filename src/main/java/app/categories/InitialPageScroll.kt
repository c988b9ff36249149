/*
 * Hands the pager state and index 0 to Y_2.t, suspending until that call returns.
 */
package app.categories

import L.Y_2

internal suspend fun InitialPageScroll(pagerState: L.b_2) {
    Y_2.t(pagerState, 0)
}
