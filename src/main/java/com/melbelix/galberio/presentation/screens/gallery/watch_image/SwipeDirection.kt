/*
 * Enumerates the two horizontal swipe directions, Left and Right, as a closed set.
 */
package com.melbelix.galberio.presentation.screens.gallery.watch_image

enum class SwipeDirection {
    Left, Right
}
