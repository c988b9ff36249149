/*
 * Finds the next delimiter at or after a start index, case-sensitively, and returns (index, 1) or
 * null; "a,b" with ',' from 0 gives (1, 1).
 */
package app.placement

class DispatchFunction2(
    private val delimiters: CharArray
) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val sequence = p1 as CharSequence
        val startIndex = p2 as Int
        val index = sequence.indexOfAny(delimiters, startIndex, false)
        return if (index < 0) null else Pair(index, 1)
    }
}
