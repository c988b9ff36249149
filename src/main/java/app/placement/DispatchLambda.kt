/*
 * A kind-switched lambda for the image grid and history screen. Kind 0 fills a lazy grid with one
 * animated cell per list entry. Kind 1 passes a non-null selection to a callback and then to the
 * history view model. Every other kind stores a file's path in state and adds it to history.
 */
package app.placement

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState
import app.presentation.history.FaceHistoryViewModel
import java.io.File

class DispatchLambda(
    private val kind: Int,
    private val firstArg: Any,
    private val secondArg: Any
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                val builder = p1 as LazyGridScope
                val items = firstArg as List<Int>
                val size = items.size
                val gridState = secondArg as LazyGridState
                // Each cell gets the whole list and its own index, so cell 3 reads items[3].
                builder.items(size) { index ->
                    ImageGrid.ImageGridItem(gridState, items, index)
                }
                Unit
            }
            1 -> {
                val data = p1 as String?
                if (data != null) {
                    (firstArg as (String) -> Any?).invoke(data)
                    val selectedPath = data.toString()
                    (secondArg as FaceHistoryViewModel).selectHistoryItem(selectedPath)
                }
                Unit
            }
            else -> {
                // The path is written to state before the history call, so both see the same
                // value.
                val generated = p1 as File
                val path = generated.path
                (secondArg as MutableState<String>).value = path
                val value = generated.path.toString()
                (firstArg as FaceHistoryViewModel).addImageToHistory(value)
                Unit
            }
        }
    }
}
