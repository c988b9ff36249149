/*
 * Returns null as the content type for any item passed in.
 */
package com.melbelix.galberio.presentation.screens.home

object CollectionItemNullContentType : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? = null
}
