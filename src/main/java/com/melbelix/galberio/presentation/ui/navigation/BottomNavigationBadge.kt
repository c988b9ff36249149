/*
 * Three fixed badge constants for bottom navigation: EMPTY, VIDEO_SWAP, CUSTOM_SWAP.
 */
package com.melbelix.galberio.presentation.ui.navigation

enum class BottomNavigationBadge {
    EMPTY, VIDEO_SWAP, CUSTOM_SWAP
}
