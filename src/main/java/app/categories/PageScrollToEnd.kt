package app.categories

import I.H_2

internal suspend fun PageScrollToEnd(
    state: H_2,
    index: Int,
    lastIndex: Int,
    firstIndex: Int
) {
    // Example: index 9 with visible 4..8 gives 9 + 2 - 4 = 7; exceptions are discarded.
    try {
        // scroll so that the selected item ends up two places before the last visible one
        val targetIndex = index + 2 - (lastIndex - firstIndex)
        H_2.f(state, targetIndex)
    } catch (e: Exception) {
    }
}
