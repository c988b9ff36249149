/*
 * Registers four destinations, Home, Custom, Video and History, on the graph builder. Each goes
 * through r3.p_2.a with its route, four function objects and a content object wrapped by f0.b_2
 * under a fixed key. Every content object gets the view model and the shared selection index.
 * Custom additionally reads showVideoTab and Video reads showSwapHistory, while Home and History
 * read neither flag.
 */
package app.navigation

import actions.ActionLambdas
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import core.Screen
import custom.CustomLambdas
import effects.EffectLambdas
import fades.FadeLambdas
import history.HistoryLambdas
import motion.MotionLambdas
import motion.MotionSpecLambdas
import templates.TemplateLambdas
import ui.UiLambdas
import video.VideoEnterLambdas
import video.VideoExitLambdas

class NavHostGraph(
    val onNavigate: GalleryViewModel, val navController: NavHostController, val homeController: NavHostController,
    val indexOfSelectedItem: MutableIntState, val showVideoTab: MutableState<Boolean>, val showSwapHistory: MutableState<Boolean>
) : Function1<NavGraphBuilder, Unit> {

    override
    operator fun invoke(NavHost: NavGraphBuilder) {
        // ComposableRouteBuilder casts its argument to an animated content transition scope, so
        // the slot it fills here and on the Custom route must pass one.
        r3.p_2.a(NavHost, Screen.Home.route, null, TemplateLambdas(2), ComposableRouteBuilder(1), EffectLambdas(4), MotionLambdas(3),
            f0.b_2(166686883, HomeNavHostBuilder(onNavigate, navController, homeController, indexOfSelectedItem), true), 134
        )
        r3.p_2.a(NavHost, Screen.Custom.route, null, MotionSpecLambdas(2), ComposableRouteBuilder(0), EffectLambdas(3), CustomLambdas(2),
            f0.b_2(1849181260, LambdaFactory(onNavigate, homeController, showVideoTab, indexOfSelectedItem), true), 134
        )
        // The Video route gets showSwapHistory rather than showVideoTab.
        r3.p_2.a(NavHost, Screen.Video.route, null, VideoEnterLambdas(4), ActionLambdas(1), VideoExitLambdas(3), FadeLambdas(1),
            f0.b_2(1282269227, Headers(onNavigate, homeController, showSwapHistory, indexOfSelectedItem), true), 134
        )
        // History content takes both controllers, unlike Custom and Video, which take only
        // homeController.
        r3.p_2.a(NavHost, Screen.History.route, null, UiLambdas(3), HistoryLambdas(1), MotionLambdas(4), MotionSpecLambdas(3),
            f0.b_2(715357194, HistoryRouteContent(onNavigate, homeController, navController, indexOfSelectedItem), true), 134
        )
    }
}
