/*
 * Comparator whose kind picks one of three orderings. Kind 0 sorts G5.c_2 events by g, later
 * first, and kind 1 sorts n_2 records by c minus b, smallest first. Any other kind sorts d3
 * entries by b in descending order.
 */
package diagnostics.anr

import H5.e_2
import be.n_2

class OrderingComparator(val kind: Int) : Comparator<Any?> {

    override fun compare(a: Any?, b: Any?): Int {
        return when (kind) {
            0 -> {
                val eventA = a as G5.c_2
                val eventB = b as G5.c_2
                // When J5.a_2.b is true for e_2, every pair compares equal.
                if (J5.a_2.b(e_2::class.java)) return 0
                // Example: A.g=5 and B.g=9 give 9.compareTo(5)=1, so B sorts first; if both are
                // missing the result is -1.
                try {
                    // Later timestamps sort first; missing timestamps sort before present ones.
                    val timeA = eventA.g ?: return -1
                    (eventB.g ?: return 1).compareTo(timeA)
                } catch (t: Throwable) {
                    J5.a_2.a(e_2::class.java, t)
                    0
                }
            }
            1 -> {
                val recordA = a as n_2
                val recordB = b as n_2
                // The span is c minus b as Int, e.g. b=3 and c=10 give 7, so a record with span 4
                // sorts before it.
                val durationA = (recordA.c as Number).toInt() - (recordA.b as Number).toInt()
                val durationB = (recordB.c as Number).toInt() - (recordB.b as Number).toInt()
                durationA - durationB
            }
            else -> (b as d3.b_2.a_2).b.compareTo((a as d3.b_2.a_2).b)
        }
    }
}
