/*
 * Calls state.a with Default and an N_2 built from zeros, and drops any exception.
 */
package app.categories

import I.H_2
import I.N_2

internal suspend fun PagerAnimateScroll(state: H_2) {
    try {
        state.a(B.i0_2.Default, N_2(state, 0, 0, null))
    } catch (e: Exception) {
    }
}
