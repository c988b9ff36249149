/*
 * Maps a list index to the content type of the item at that position.
 */
package com.melbelix.galberio.presentation.screens.home

class CollectionItemContentTypeLambda(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
