/*
 * Models gallery loading states, and only Loaded carries the item list.
 */
package com.melbelix.galberio.domain.entity

sealed class GalleryUi {
    data object Idle : GalleryUi()
    data object Loading : GalleryUi()
    data class Loaded(val images: List<GalleryData>) : GalleryUi()
    data object Empty : GalleryUi()
}
