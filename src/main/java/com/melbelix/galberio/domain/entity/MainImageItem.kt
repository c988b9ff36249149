/*
 * Wraps one image link string as a single main item.
 */
package com.melbelix.galberio.domain.entity

data class MainImageItem(val imageLink: String)
