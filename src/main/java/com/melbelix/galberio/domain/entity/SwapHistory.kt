/*
 * Swap history is either Idle or a SwapImageOption list held as Default or Loaded.
 */
package com.melbelix.galberio.domain.entity

sealed class SwapHistory {
    data object Idle : SwapHistory()
    data class Default(val items: List<SwapImageOption>) : SwapHistory()
    data class Loaded(val items: List<SwapImageOption>) : SwapHistory()
}
