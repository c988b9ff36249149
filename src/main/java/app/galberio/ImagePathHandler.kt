/*
 * Stores a chosen image path in pathState and hands it to the history view model; mode decides
 * whether the argument is a File or a path String.
 */
package app.galberio

import X.i0_2
import app.presentation.history.FaceHistoryViewModel
import java.io.File

class ImagePathHandler(
    val repository: FaceHistoryViewModel,
    val pathState: i0_2<String>,
    val mode: Int,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> {
                // The cast throws ClassCastException if mode 0 receives anything other than a
                // File.
                p1 as File
                pathState.value = p1.path
                repository.addImageToHistory(p1.path.toString())
            }
            else -> {
                p1 as String
                pathState.value = p1
                repository.imageStore.savePath(pathState.value)
                repository.updateLastUseTimestamp(pathState.value)
            }
        }
    }
}
