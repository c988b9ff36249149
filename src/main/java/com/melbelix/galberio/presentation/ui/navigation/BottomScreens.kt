/*
 * Holds the fixed route strings for the bottom-bar tabs; BottomNavigationItem copies each route
 * into its tab list.
 */
package com.melbelix.galberio.presentation.ui.navigation

sealed class BottomScreens(val route: String) {
    data object Home : BottomScreens("home_route")
    data object CustomSwapScreen : BottomScreens("custom_swap_route")
    data object VideoSwapScreen : BottomScreens("video_swap_route")
    data object MyGallery : BottomScreens("my_gallery_route")

}
