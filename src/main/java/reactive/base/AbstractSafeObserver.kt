/*
 * Base for completion sources whose subscribe runs subscribeActual and funnels failures. A
 * NullPointerException is rethrown unchanged. Any other throwable goes to k_2.I and
 * ErrorHooks.onError, and is then rethrown wrapped in a NullPointerException with the original as
 * its cause.
 */
package reactive.base

import kotlin.jvm.internal.k_2
import observers.EmptyObserver
import plugins.ErrorHooks

abstract class AbstractSafeObserver : CompletionSource {

    abstract fun subscribeActual(observer: CompletionObserver)

    /**
     * subscribe is final, so subclasses put their logic in subscribeActual and cannot bypass the
     * wrapping.
     */
    final override fun subscribe(observer: CompletionObserver) {
        try {
            subscribeActual(observer)
        } catch (e: NullPointerException) {
            throw e
        } catch (e: Throwable) {
            k_2.I(e)
            ErrorHooks.onError(e)
            val err = NullPointerException("Actually not, but can't pass out an exception otherwise...")
            err.initCause(e)
            throw err
        }
    }

    fun subscribeWithEmpty() {
        subscribe(EmptyObserver())
    }
}
