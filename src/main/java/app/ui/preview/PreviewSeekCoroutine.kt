package app.ui.preview

import I.H_2

suspend fun seekPreview(
    playerState: H_2,
    page: Int,
    lastVisibleIndex: Int,
    firstVisibleIndex: Int
) {
    try {
        // Scroll so that the page ends up two items before the last visible one.
        val seekIndex = page + 2 - (lastVisibleIndex - firstVisibleIndex)
        // Example: page 9 with items 3..8 visible gives 9 + 2 - 5 = 6. Any exception from the call
        // is swallowed.
        playerState.f(seekIndex)
    } catch (e: Exception) {
    }
}
