/*
 * Acts as a (File) -> Unit callback for a saved image: it publishes the file's path to the shared
 * Compose state, so observers recompose, and then adds the same path to the face history view
 * model.
 */
package app.categories

import androidx.compose.runtime.MutableState
import app.presentation.history.FaceHistoryViewModel
import java.io.File

class FileSavedCallback(
    private val imageHolder: FaceHistoryViewModel,
    private val pathState: MutableState<String>,
    private val mode: Int
) : (File) -> Unit {
    override fun invoke(file: File) {
        // Any mode other than 0 takes the second handler.
        when (mode) {
            0 -> handleComposeUsageCheck(file)
            else -> handleFileProcessing(file)
        }
    }

    private fun handleComposeUsageCheck(file: File) {
        pathState.value = file.path
        imageHolder.addImageToHistory(file.path.toString())
    }

    private fun handleFileProcessing(file: File) {
        pathState.value = file.path
        imageHolder.addImageToHistory(file.path.toString())
    }
}
