/*
 * Exposes a static factory returning the Set of IntArray that B_2.A() yields.
 */
package common

import kotlin.jvm.internal.B_2

object SetFactory {
    @JvmStatic
    fun create(): Set<IntArray> = B_2.A()
}
