/*
 * Declares how slot ids are matched and carries a MutableCollection view over an L_2 list, which a
 * policy receives through setListener. ReadOnlyCollection forwards each operation to an L_2
 * member. addAll and removeIf throw UnsupportedOperationException, while add, clear, remove,
 * removeAll and retainAll go through to the list.
 */
package subcompose

import java.util.function.Predicate
import x.L_2
import x.M_2

interface SlotIdPolicy {
    fun setListener(listener: ReadOnlyCollection)
    fun isCompatible(slot: Any?, nextSlot: Any?): Boolean

    /**
     * The default backing list is a new L_2(6); a list passed in is used as is and not copied, so
     * changes through this view reach the caller's list.
     */
    class ReadOnlyCollection(items: L_2<Any?> = L_2(6)) : MutableCollection<Any?> {
        @PublishedApi
        internal val items: L_2<Any?> = items

        override val size: Int get() = items.g

        override fun add(element: Any?): Boolean = items.b(element)

        override fun addAll(elements: Collection<Any?>): Boolean = throw UnsupportedOperationException("Operation is not supported for read-only collection")

        override fun clear(): Unit = items.c()

        override fun contains(element: Any?): Boolean = items.a(element)

        /**
         * An empty argument gives true, since all over no elements is true.
         */
        override fun containsAll(elements: Collection<Any?>): Boolean = elements.all { items.a(it) }

        /**
         * Reads the same g field that size returns.
         */
        override fun isEmpty(): Boolean = items.g == 0

        override fun iterator(): MutableIterator<Any?> {
            val iterator = M_2<Any?>(items)
            return M_2.a(iterator)
        }

        override fun remove(element: Any?): Boolean = items.g(element)

        override fun removeAll(elements: Collection<Any?>): Boolean = items.g(elements)

        override fun removeIf(predicate: Predicate<in Any?>): Boolean {
            throw UnsupportedOperationException("Operation is not supported for read-only collection")
        }

        override fun retainAll(elements: Collection<Any?>): Boolean = items.i(elements)
    }
}
