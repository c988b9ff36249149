/*
 * Maps a list index to the key computed for the item at that position.
 */
package com.melbelix.galberio.presentation.screens.home

class CollectionItemKeyLambda(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
