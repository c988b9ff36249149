/*
 * Singleton one-argument function that returns null for any argument it receives.
 */
package app.video.ui

import kotlin.jvm.internal.Lambda

object NoOpFunction : Lambda<Any?>(1), (Any?) -> Any?{
    override fun invoke(p1: Any?): Any? {
       return null
    }
}
