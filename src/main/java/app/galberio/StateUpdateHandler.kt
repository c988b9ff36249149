/*
 * Writes into one state holder. Mode 0 stores the given Boolean, mode 1 stores k_2 built from
 * p1.a() of a u_2, and any other mode sets true and ignores the argument.
 */
package app.galberio

import H0.u_2
import X.i0_2
import e1.k_2

class StateUpdateHandler(
    val state: i0_2<Any?>,
    val mode: Int,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> {
                p1 as Boolean
                state.value = p1
            }
            1 -> {
                p1 as u_2
                state.value = k_2(p1.a())
            }
            else -> {
                state.value = true
            }
        }
    }
}
