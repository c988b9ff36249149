/*
 * Guards subscribe for stream sources. A NullPointerException passes through unchanged. Other
 * throwables reach k_2.I and ErrorHooks.onError, then leave wrapped in a NullPointerException
 * whose cause is the original.
 */
package reactive.base

import kotlin.jvm.internal.k_2
import plugins.ErrorHooks

abstract class AbstractSafeSource<T> : StreamSource<T> {

    abstract fun subscribeActual(observer: ControlBlockHelper<in T>)

    final override fun subscribe(observer: ControlBlockHelper<in T>) {
        try {
            subscribeActual(observer)
        } catch (e: NullPointerException) {
            throw e
        } catch (e: Throwable) {
            k_2.I(e)
            ErrorHooks.onError(e)
            val err = NullPointerException("Actually not, but can't throw other exceptions due to RS")
            err.initCause(e)
            throw err
        }
    }
}
