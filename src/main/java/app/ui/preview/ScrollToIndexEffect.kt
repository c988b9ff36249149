package app.ui.preview

import app.player.VideoPlayerState
import kotlinx.coroutines.CoroutineScope

// Scrolls to two items before the given index; failures are ignored
private suspend fun CoroutineScope.scrollToIndexEffect(listState: VideoPlayerState, index: Int){
    try {
        // With index 5 the target is 3. Any index below 2 gives a negative target.
        listState.scrollToIndex(index - 2)
    } catch (e: Exception) {
    }
}
