/*
 * Waits 100 ms, then sets the captured flag to true. If the coroutine is cancelled during the
 * delay, the flag stays unchanged.
 */
package app.placement

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

class VideoSwapCoroutine(private val visibleState: MutableState<Boolean>) {
    suspend operator fun invoke() {
        delay(100)
        visibleState.value = true
    }
}
