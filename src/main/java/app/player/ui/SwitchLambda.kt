/*
 * Packs several one-argument callbacks into one class. The selector picks the branch, and each
 * branch casts p1 to the type it expects, so a mismatched argument makes the cast fail. Branch 1
 * inflates a layout without attaching it to a parent. Unknown selectors return whether p1 is null.
 */
package app.player.ui

import android.content.Context
import android.view.LayoutInflater

import z.O_2

class SwitchLambda(val selector: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (selector) {
            0 -> {
                val scope = p1 as t0.b_2
                scope.o1()
                drawOutline(18, r0.v_2.d, scope)
                Unit
            }
            1 -> {
                val context = p1 as Context
                LayoutInflater.from(context).inflate(2131558613, null, false)
            }
            2 -> {
                (p1 as r4.g_2).a()
                Unit
            }
            3 -> {
                p1 as z.i_2
                O_2.a
            }
            4 -> {
                p1 as z.i_2
                z.C_2.b(A.n_2.c(700))
            }
            5 -> {
                p1 as z.i_2
                O_2.a
            }

            else -> (p1 == null)
        }
    }
}
