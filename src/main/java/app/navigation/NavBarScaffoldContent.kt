/*
 * Fills the scaffold body. It pads a modifier with the scaffold's insets and picks the start
 * route, using Home when none is given. It then passes navController, the start route, the padded
 * modifier and a remembered NavHostGraph to r3.D_2.a. The view model, both controllers and the
 * shared selection and visibility states go unchanged into that graph.
 */
package app.navigation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import core.Screen

class NavBarScaffoldContent(
    val navController: NavHostController, val startDestination: String?,
    val onNavigate: GalleryViewModel, val homeController: NavHostController,
    val selectedIndex: MutableIntState, val showVideoTab: MutableState<Boolean>,
    val showSwapHistory: MutableState<Boolean>

) : Function3<PaddingValues, Composer, Int, Unit> {

    override
    operator fun invoke(
        it: PaddingValues,
        composer: Composer,
        changed: Int
    ) {
        // The padding uses the same change bit scheme as the row content: 4 marks it changed and 2
        // marks it the same.
        val dirty = if ((changed and 6) == 0) changed or (if (composer.changed(it)) 4 else 2) else changed
        if ((dirty and 0x13) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val start = startDestination ?: Screen.Home.route
            val modifier = androidx.compose.foundation.layout.e_2.d(Modifier, it)
            composer.startReplaceGroup(-2045851393)
            // selectedIndex, showVideoTab and showSwapHistory are left out of this check, so a new
            // state holder object alone does not rebuild the graph.
            val invalid = composer.changedInstance(onNavigate) or composer.changedInstance(navController) or
                composer.changedInstance(homeController)
            var remembered = composer.rememberedValue()
            // The graph builder is rebuilt only when the view model or a controller changes.
            if (invalid || remembered === Composer.Empty) {
                remembered = NavHostGraph(onNavigate, navController, homeController, selectedIndex, showVideoTab, showSwapHistory)
                composer.updateRememberedValue(remembered)
            }
            // The cast holds because this slot is only ever filled with the NavHostGraph stored
            // above.
            val graph = remembered as Function1<*, *>
            composer.endReplaceGroup()
            r3.D_2.a(navController, start, modifier, null, null, null, null, null, graph, composer, 0, 1016)
        }
    }

}
