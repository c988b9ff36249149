/*
 * Replaces the element at index in a JSONArray with value through mutate and returns the resulting
 * array.
 */
package mutation

import host.HostView
import org.json.JSONArray

class JsonArraySetLambda(
    val index: Int,
    val onError: HostView,
    val mutation: String,
    val value: Any?,
) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        var jsonArray = input as JSONArray
        val count = jsonArray.length()
        // An out-of-range index, such as -1, is reported through onError and leaves the array
        // unchanged.
        if (index in 0 until count) {
            jsonArray = jsonArray.mutate(ListSetLambda(index, value))
        } else {
            val exception = IndexOutOfBoundsException(
                "Index out of bound ($index) for mutation $mutation ($count)"
            )
            reportError(onError, exception)
        }
        return jsonArray
    }
}
