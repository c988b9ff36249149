/*
 * Jumps the dots list instantly back to its first item, swallowing any exception the scroll
 * throws.
 */
package com.melbelix.galberio.presentation.screens.images_swap.template_preview

import androidx.compose.foundation.lazy.LazyListState

internal suspend fun scrollListToFirstItem(listDotsState: LazyListState){
    try {
        listDotsState.scrollToItem(0)
    } catch (e: Exception) {
        // Scroll failures are ignored
    }
}
