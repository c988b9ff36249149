/*
 * When invoked, ors 1 into flags and passes the result through j1_2.b, then forwards it with the
 * stored state, slot-id holder, content and composer to j0_2.a.
 */
package subcompose

import H0.I_2
import H0.j0_2
import H0.o0_2
import X.i_2
import X.j1_2

class SubcomposeContent(
    val layoutState: SubcomposeState,
    val slotIdHolder: k0.i_2,
    val content: (o0_2, e1.a_2) -> I_2,
    val flags: Int
) : (i_2, Int) -> Unit {

    override fun invoke(composer: i_2, changed: Int) {
        val changedFlags = j1_2.b(flags or 1)
        j0_2.a(
            this.layoutState,
            this.slotIdHolder,
            this.content,
            composer,
            changedFlags,
        )
    }
}
