/*
 * Iterates in both directions over a trie whose leaves hold up to 32 elements each, picking the
 * element by the low five bits of the index. path keeps the chain of arrays from the root buffer
 * down to the leaf for the current index, and each level is chosen with shifts that step by 5.
 * Moving one step reloads only the levels that shiftToLeaf finds rolled over. pendingReturn marks
 * the end position, where path still points at the last element's leaf.
 */
package collections.immutable.trie

import e4.J_2

class TrieIterator<out E>(
    buffer: Array<Any?>,
    index: Int,
    size: Int,
    var depth: Int
) : TrieIteratorBase<E>(index, size) {

    /**
     * path holds depth levels: level 0 is the root buffer and level depth-1 is the leaf.
     */
    var path: Array<Any?> = arrayOfNulls(depth)

    // Set while the iterator stands past the last element.
    var pendingReturn = index == size

    init {
        path[0] = buffer
        // At the end position the path is built for index size-1, so previous() can return that
        // element without reloading; for example, index 5 and size 5 fill the path for index 4.
        fillPath(index - if (index == size) 1 else 0, 1)
    }

    @Suppress("UNCHECKED_CAST")
    fun currentElement(): E = (path[depth - 1] as Array<E>)[initialIndex and 0x1f]

    fun fillPath(index: Int, pathLastIndex: Int) {
        // For example, depth 3 filled from level 1 uses shift 10 and then shift 5.
        var shift = (depth - pathLastIndex) * 5
        for (k in pathLastIndex until depth) {
            path[k] = (path[k - 1] as Array<Any?>)[J_2.w(index, shift)]
            shift -= 5
        }
    }

    // Reloads the levels whose index segment rolled over to the given value (0 going forward, 31 going back).
    fun shiftToLeaf(shift: Int) {
        var currentShift = 0
        while (J_2.w(initialIndex, currentShift) == shift) {
            currentShift += 5
        }

        if (currentShift > 0) {
            // Example: depth 3 with one rolled level gives currentShift 5 and pathIndex 1, so only
            // level 2 is refilled.
            val pathIndex = depth - 1 - currentShift / 5
            fillPath(initialIndex, pathIndex + 1)
        }
    }

    override fun next(): E {
        if (!hasNext()) throw NoSuchElementException()
        val element = currentElement()
        when {
            // Reaching size skips any reload and leaves path on the last leaf.
            ++initialIndex == initialSize -> pendingReturn = true
            else                          -> shiftToLeaf(0)
        }
        return element
    }

    override fun previous(): E = when {
        !hasPrevious() -> throw NoSuchElementException()
        else -> {
            initialIndex--
            if (pendingReturn) {
                pendingReturn = false
                currentElement()
            }
            else {
                shiftToLeaf(0x1f)
                currentElement()
            }
        }
    }

}
