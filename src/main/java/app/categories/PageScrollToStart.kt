/*
 * Requests H_2.f at the index minus two and ignores any exception it throws.
 */
package app.categories

import I.H_2

internal suspend fun PageScrollToStart(state: H_2, index: Int) {
    try { H_2.f(state, index - 2) } catch (e: Exception) {}
}
