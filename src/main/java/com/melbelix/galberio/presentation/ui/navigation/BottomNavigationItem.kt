/*
 * Describes one bottom-bar tab as a label string resource, badge, drawable icon and route, and
 * builds the ordered list of tabs. bottomNavigationItems ignores the receiver's fields. It reads a
 * remote-config Long and returns four tabs when that value is 2, otherwise three. Each tab's route
 * comes from BottomScreens. The constructor defaults give an unlabelled face-swap icon with no
 * badge and an empty route.
 */
package com.melbelix.galberio.presentation.ui.navigation

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Stable
import com.melbelix.galberio.R
import com.melbelix.galberio.data.remote_config.RemoteConfigManager

@Stable
data class BottomNavigationItem(
    val label: Int? = null,
    val badge: BottomNavigationBadge = BottomNavigationBadge.EMPTY,
    @DrawableRes val icon: Int = R.drawable.ic_face_swap,
    val route: String = ""
) {
    /**
     * Uses none of this item's properties, so any instance, even a default BottomNavigationItem(),
     * returns the same list.
     */
    fun bottomNavigationItems(): List<BottomNavigationItem> {
        // Only the exact Long 2 adds the video tab; any other value, such as 0, 1 or 3, gives the
        // three-tab list.
        return if (RemoteConfigManager.getShouldShowVideoTab() == 2L ) {
            // List order is face swap, custom swap, video swap, then gallery.
            listOf(
                BottomNavigationItem(
                    label = R.string.tab_swap_face,
                    badge = BottomNavigationBadge.EMPTY,
                    icon = R.drawable.ic_face_swap,
                    route = BottomScreens.Home.route
                ),
                BottomNavigationItem(
                    label = R.string.tab_custom_Swap,
                    badge = BottomNavigationBadge.CUSTOM_SWAP,
                    icon = R.drawable.ic_custom_swap,
                    route = BottomScreens.CustomSwapScreen.route
                ),
                BottomNavigationItem(
                    label = R.string.tab_video_swap,
                    badge = BottomNavigationBadge.VIDEO_SWAP,
                    icon = R.drawable.ic_video_swap,
                    route = BottomScreens.VideoSwapScreen.route
                ),
                BottomNavigationItem(
                    label = R.string.tab_gallery,
                    badge = BottomNavigationBadge.EMPTY,
                    icon = R.drawable.ic_gallery,
                    route = BottomScreens.MyGallery.route
                ),
            )
        } else {
            // The same entries without video swap, so the gallery moves from fourth to third
            // place.
            listOf(
                BottomNavigationItem(
                    label = R.string.tab_swap_face,
                    badge = BottomNavigationBadge.EMPTY,
                    icon = R.drawable.ic_face_swap,
                    route = BottomScreens.Home.route
                ),
                BottomNavigationItem(
                    label = R.string.tab_custom_Swap,
                    badge = BottomNavigationBadge.CUSTOM_SWAP,
                    icon = R.drawable.ic_custom_swap,
                    route = BottomScreens.CustomSwapScreen.route
                ),
                BottomNavigationItem(
                    label = R.string.tab_gallery,
                    badge = BottomNavigationBadge.EMPTY,
                    icon = R.drawable.ic_gallery,
                    route = BottomScreens.MyGallery.route
                ),
            )
        }
    }
}
