/*
 * Removes the element at index, shifting later elements down by one.
 */
package mutation

class ListRemoveLambda(
    val index: Int,
) : (MutableList<Any?>) -> Unit {
    override fun invoke(list: MutableList<Any?>) {
        list.removeAt(index)
    }
}
