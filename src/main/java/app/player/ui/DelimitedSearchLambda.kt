/*
 * Finds the first occurrence of any delimiter at or after startIndex. It returns the match's index
 * and length, or null when nothing matches.
 */
package app.player.ui

class DelimitedSearchLambda(private val value: List<String>) :
    Function2<CharSequence, Int, Pair<Int, Int>?> {
    override fun invoke(sequence: CharSequence, startIndex: Int): Pair<Int, Int>? {
        // With a single delimiter, a case-sensitive indexOf does the search.
        return if (value.size == 1) {
            val single = value.single()
            val index = sequence.indexOf(single, startIndex)
            if (index < 0) null else index to single.length
        } else {
            // Each position is tried in turn, and at each one the candidates are tried in list
            // order. For ["ab","a"] on "xab" from 0, the result is (1, 2).
            val indices = (if (startIndex < 0) 0 else startIndex)..sequence.length
            val match: Pair<Int, String>? = if (sequence is String) {
                indices.firstNotNullOfOrNull { index ->
                    value.firstOrNull { it.regionMatches(0, sequence, index, it.length, false) }
                        ?.let { index to it }
                }
            } else {
                // Case-sensitive comparison of the candidate against the sequence at the given index
                indices.firstNotNullOfOrNull { index ->
                    value.firstOrNull { candidate ->
                        index <= sequence.length - candidate.length &&
                            candidate.indices.all { candidate[it] == sequence[index + it] }
                    }?.let { index to it }
                }
            }
            match?.let { it.first to it.second.length }
        }
    }
}
