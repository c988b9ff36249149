/*
 * Two-mode callback. Kind 0 takes a saved File, writes its path into the target state, adds it to
 * history and returns Unit. Any other kind registers target as a lifecycle listener on owner and
 * returns a disposable for it.
 */
package app.galberio

import X.i0_2
import androidx.lifecycle.LifecycleOwner
import app.presentation.history.FaceHistoryViewModel
import java.io.File
import ui.compose.lifecycle.LifecycleActionDisposable
import ui.compose.lifecycle.LifecycleEventListener

class SaveOrObserveHandler(
    val kind: Int,
    val owner: Any,
    val target: Any,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            p1 as File
            @Suppress("UNCHECKED_CAST")
            (target as i0_2<String>).value = p1.path
            (owner as FaceHistoryViewModel).addImageToHistory(p1.path.toString())
            Unit
        }
        else -> {
            val lifecycleOwner = owner as LifecycleOwner
            @Suppress("UNCHECKED_CAST")
            val actualListener = LifecycleEventListener(target as () -> Unit)
            // The observer is added before the disposable is built, so it is already active when
            // this returns.
            lifecycleOwner.lifecycle.addObserver(actualListener)
            // This lambda *returns* a disposable, the result of the DisposableEffect
            LifecycleActionDisposable(lifecycleOwner, actualListener)
        }
    }
}
