/*
 * Immutable option state holding selection, optional resource ids or image URI, a timestamp and a
 * no-op-by-default click callback.
 */
package com.melbelix.galberio.domain.entity

data class SwapImageOption(
    val isSelected: Boolean = false,
    val iconRes: Int? = null,
    val textRes: Int? = null,
    val imageUri: String? = null,
    val timestamp: Long = 0,
    val onDefaultOptionClick: () -> Unit = {}
)
