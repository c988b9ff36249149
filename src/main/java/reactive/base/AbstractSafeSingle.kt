/*
 * Guards subscribe for single-value sources. A NullPointerException from subscribeActual is
 * rethrown unchanged. Any other throwable is passed to k_2.I and rethrown wrapped in a
 * NullPointerException with it as the cause, without reaching ErrorHooks.
 */
package reactive.base

import kotlin.jvm.internal.k_2

abstract class AbstractSafeSingle<T> : SingleValueSource<T> {

    abstract fun subscribeActual(observer: GalleryViewModel<in T>)

    final override fun subscribe(observer: GalleryViewModel<in T>) {
        try {
            subscribeActual(observer)
        } catch (e: NullPointerException) {
            throw e
        } catch (e: Throwable) {
            k_2.I(e)
            val err = NullPointerException("subscribeActual failed")
            err.initCause(e)
            throw err
        }
    }
}
