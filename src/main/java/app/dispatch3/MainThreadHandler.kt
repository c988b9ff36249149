/*
 * Builds main-looper Handlers whose messages are asynchronous when the platform allows it, and
 * keeps one wrapped main-thread handler created when the object loads.
 */
package app.dispatch3

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

internal object MainThreadHandler {

    @Volatile
    private var choreographer: Choreographer? = null

    /**
     * Null if building the handler throws, since runCatching swallows any reflection failure,
     * including on API 28 and above where getMainHandler has no fallback.
     */
    private val mainHandlerDispatcher: HandlerDispatcher? =
        (runCatching { HandlerWrapper(getMainHandler(Looper.getMainLooper())) }.getOrNull())

    // Builds an asynchronous handler where possible; falls back to a plain one if the hidden constructor is absent.
    fun getMainHandler(looper: Looper): Handler {
        // createAsync is static, so invoke takes null as the receiver.
        return if (Build.VERSION.SDK_INT >= 28) {
            val method = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
            method.invoke(null, looper) as Handler
        } else {
            try {
                val constructor = Handler::class.java.getDeclaredConstructor(
                    Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType
                )
                constructor.newInstance(looper, null, true)
            } catch (e: NoSuchMethodException) {
                Handler(looper)
            }
        }
    }
}
