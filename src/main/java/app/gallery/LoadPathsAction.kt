/*
 * Sets the loading flag, then launches SaveListImagesContinuation on the view model with the
 * current paths, the list's last index and a ContextStateLambda holding the context and loading
 * flag.
 */
package app.gallery

import X.MutableState
import android.content.Context
import app.shared.ContextStateLambda

class LoadPathsAction(
    val viewModel: GalleryViewModel,
    val loadingState: MutableState<Boolean>,
    val pathsState: MutableState<List<String>>,
    val context: Context,
) : Function0<Unit> {
    override fun invoke() {
        loadingState.value = true
        // Read once, so the continuation keeps this list; an empty list gives paths.size - 1 of
        // -1.
        val paths = pathsState.value
        viewModel.launch(
            SaveListImagesContinuation(
                paths,
                viewModel,
                paths.size - 1,
                ContextStateLambda(
                    1,
                    context,
                    loadingState,
                ),
                null,
            ),
        )
    }
}
