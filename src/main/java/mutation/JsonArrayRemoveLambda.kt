/*
 * Removes the element at index from a JSONArray through mutate and returns the resulting array.
 */
package mutation

import host.HostView
import org.json.JSONArray

class JsonArrayRemoveLambda(
    val index: Int,
    val onError: HostView,
    val mutation: String,
) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        var jsonArray = input as JSONArray
        val count = jsonArray.length()
        // An index outside 0 until count, such as 3 for a three-element array, goes to
        // reportError, and the input array is returned as is.
        if (index in 0 until count) {
            jsonArray = jsonArray.mutate(ListRemoveLambda(index))
        } else {
            val exception = IndexOutOfBoundsException(
                "Index out of bound ($index) for mutation $mutation ($count)"
            )
            reportError(onError, exception)
        }
        return jsonArray
    }
}
