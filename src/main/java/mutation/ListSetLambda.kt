/*
 * Overwrites the element at index with value, so the list size stays the same.
 */
package mutation

class ListSetLambda(
    val index: Int,
    val value: Any?,
) : (MutableList<Any?>) -> Unit {
    override fun invoke(list: MutableList<Any?>) {
        list[index] = value
    }
}
