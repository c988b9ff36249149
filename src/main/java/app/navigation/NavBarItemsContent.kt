/*
 * Fills the bottom navigation row. It first builds three or four items from a remote config value,
 * then emits one bar entry per item with its selected state, colors, a remembered click handler
 * and composable icon and label content. An entry is selected when its list position equals
 * selectedIndex, so which index means which tab depends on the list that was built. Each click
 * handler is a SelectNavItem that holds the index, the view model, the controller, the item and
 * the shared selected index.
 */
package app.navigation

import actions.SelectNavItem
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import config.RemoteConfigSource
import core.BadgeItem
import core.BadgeType
import core.Screen
import app.remoteconfig.RemoteConfigValues
import theme.AppColors

class NavBarItemsContent(
    val onNavigate: GalleryViewModel, val navController: NavHostController,
    val selectedIndex: MutableIntState, val showVideoTab: MutableState<Boolean>, val showSwapHistory: MutableState<Boolean>
) : Function3<RowScope, Composer, Int, Unit> {

    override
    operator fun invoke(
        it: RowScope,
        composer: Composer,
        changed: Int
    ) {
        // With no change info from the caller for the row scope (low bits 0), the composer is
        // asked directly and 4 (changed) or 2 (same) is recorded.
        val dirty = if ((changed and 6) == 0) changed or (if (composer.changed(it)) 4 else 2) else changed
        // The entry is skipped only when the scope is marked unchanged and the composer allows
        // skipping; for example, dirty 0x12 masked with 0x13 gives 18 and skips.
        if ((dirty and 0x13) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Remote value 2 adds the video tab; 0 or an unavailable remote config falls back to the defaults.
            val sourceOrZero = try {
                RemoteConfigSource.instance().getLong("IS_SHOW_VIDEO_TAB")
            } catch (e: IllegalStateException) {
                0L
            }
            // The default map entry must be a Long, or this cast throws. Example: remote 2 gives
            // four items, while any other non-zero value gives three.
            val showVideo = if (sourceOrZero == 0L) RemoteConfigValues.defaults["IS_SHOW_VIDEO_TAB"] as Long else sourceOrZero

            val items: List<BadgeItem> =
                if (showVideo == 2L) {
                    listOf(
                        BadgeItem(R.string.section_templates, BadgeType.EMPTY, R.drawable.ic_template_selector, Screen.Home.route), BadgeItem(
                            R.string.section_create_new,
                            BadgeType.CUSTOM_SWAP, R.drawable.ic_nav_create, Screen.Custom.route
                        ), BadgeItem(R.string.section_videos, BadgeType.VIDEO_SWAP, R.drawable.ic_video_nav, Screen.Video.route),
                        BadgeItem(R.string.section_history, BadgeType.EMPTY, R.drawable.ic_nav_history, Screen.History.route)
                    )
                } else {
                    listOf(
                        BadgeItem(R.string.section_templates, BadgeType.EMPTY, R.drawable.ic_template_selector, Screen.Home.route), BadgeItem(
                            R.string.section_create_new,
                            BadgeType.CUSTOM_SWAP, R.drawable.ic_nav_create, Screen.Custom.route
                        ), BadgeItem(R.string.section_history, BadgeType.EMPTY, R.drawable.ic_nav_history, Screen.History.route)
                    )
                }

            // List order sets the index: with the video tab present, History is index 3, and
            // without it History is index 2.
            items.forEachIndexed { idx, item ->
                val selected = idx == selectedIndex.intValue
                val selectedColor = r0.v_2.d
                val unselectedColor = AppColors.unselected
                val colors = U.f0_2(selectedColor, selectedColor, r0.v_2.h, unselectedColor, unselectedColor, unselectedColor, unselectedColor)
                composer.startReplaceGroup(-1220005585)
                // The view model and controller are compared by identity with changedInstance,
                // while the index and item use changed.
                val invalid = composer.changed(idx) or composer.changedInstance(onNavigate) or
                    composer.changedInstance(navController) or composer.changed(item)
                // The group is entered once per loop pass, so each item gets its own remembered
                // slot.
                var remembered = composer.rememberedValue()
                if (invalid || remembered === Composer.Empty) {
                    val click = SelectNavItem(idx, onNavigate, navController, item, selectedIndex)
                    composer.updateRememberedValue(click)
                    remembered = click
                }
                // The remembered value is always a SelectNavItem here, because the slot is filled
                // only by the branch above.
                val onClick = remembered as Function0<*>
                composer.endReplaceGroup()
                U.t0_2.b(
                    it, selected, onClick,
                    f0.c_2.b(365399533, NavBarItemIcon(item, showVideoTab, showSwapHistory), composer), null, false,
                    f0.c_2.b(481566602, NavBarItemLabel(item), composer), false, colors, composer,
                    (dirty and 0xe) or 0x6180c00
                )
            }
        }
    }

}
