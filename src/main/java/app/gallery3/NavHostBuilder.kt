/*
 * Configures navigation in one of two ways, chosen by kind. With 0 it sets NavOptionsBuilder flags
 * for switching between bottom bar destinations; with any other value it registers ten composable
 * destinations on a NavGraphBuilder. Each destination gets a route, its typed arguments, optional
 * transition lambdas and a content composable that receives the shared navController and its back
 * stack entry. p1 is cast without a check, so the caller must pass the builder type that matches
 * kind or a ClassCastException is thrown.
 */
package app.gallery3

import androidx.navigation.NavController
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import app.categories.NavigationLambda
import app.category.CategoryLambda
import app.category.ScreenLambda
import app.common.CommonLambda
import app.di.ModuleDefinition
import app.dispatch2.SwitchLambda
import app.dispatch2.SwitchMapper
import app.enter.EnterLambda
import app.exit.ExitLambda
import app.motion.MotionLambda
import app.navigation.GalbeRioContent
import app.navigation.ImageCategoryContent
import app.navigation.ImagePreviewContent
import app.navigation.MainContent
import app.navigation.NavRoutes
import app.navigation.Screen
import app.navigation.StandaloneContent
import app.navigation.SwapResultContent
import app.navigation.TransitionalContent
import app.navigation.VideoEditorContent
import app.navigation.VideoPlayerContent
import app.navigation.VideoSwapContent
import app.route.RouteLambda

/**
 * navController is read for the graph's start destination in mode 0, and in the other mode it is
 * handed to every screen composable.
 */
class NavHostBuilder(
    private val navController: NavController,
    private val kind: Int
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                // Pops up to the start destination while keeping its state, like a bottom navigation tab switch
                val options = p1 as NavOptionsBuilder
                // findStartDestination follows nested graphs down to the real start destination,
                // so popping stops there. saveState keeps the state of the popped entries for a
                // later restore.
                options.popUpTo(navController.graph.findStartDestination().id) {
                    saveState = true
                }
                // Prevents a second copy when the target destination is already on top of the back
                // stack.
                options.launchSingleTop = true
                // Brings back the state saved by an earlier saveState pop for this destination, so
                // a tab returns as it was left.
                options.restoreState = true
            }
            else -> {
                val graphBuilder = p1 as NavGraphBuilder

                // Declares the startDestination string argument that the helpers in
                // NavigationActionsKt append as a query parameter.
                graphBuilder.composable(
                    route = NavRoutes.MAIN,
                    arguments = listOf(
                        navArgument("startDestination") { type = NavType.StringType }
                    ),
                    enterTransition = MotionLambda(6),
                    exitTransition = RouteLambda(7),
                    popEnterTransition = NavigationLambda(5),
                    popExitTransition = CommonLambda(6)
                ) { backStackEntry ->
                    MainContent(navController, backStackEntry)
                }

                graphBuilder.composable(
                    route = NavRoutes.IMAGE_PREVIEW,
                    arguments = listOf(
                        navArgument("imageUrl") { type = NavType.StringType },
                        navArgument("previewImageUrl") {
                            // Being nullable with a null default lets a route leave out
                            // previewImageUrl, as navigateToImageEditor does when the encoded
                            // preview is null or blank. imageUrl and category have no default.
                            type = NavType.StringType
                            nullable = true
                            defaultValue = null
                        },
                        navArgument("category") { type = NavType.StringType }
                    ),
                    enterTransition = CategoryLambda(7),
                    exitTransition = MotionLambda(7),
                    popEnterTransition = ModuleDefinition(6),
                    popExitTransition = ScreenLambda(7)
                ) { backStackEntry ->
                    ImagePreviewContent(navController, backStackEntry)
                }

                // No exitTransition is given, so leaving this screen forward uses the NavHost's
                // default exit transition.
                graphBuilder.composable(
                    route = NavRoutes.VIDEO_PLAYER,
                    arguments = listOf(
                        navArgument("videoUrl") { type = NavType.StringType }
                    ),
                    enterTransition = NavigationLambda(4),
                    popEnterTransition = CommonLambda(5),
                    popExitTransition = CategoryLambda(6)
                ) { backStackEntry ->
                    VideoPlayerContent(navController, backStackEntry)
                }

                // Registers the face swap route with GalbeRioContent and sets no transitions of
                // its own. isCustomSwap is parsed as a boolean, so its query value must read true
                // or false.
                graphBuilder.composable(
                    route = NavRoutes.FACE_SWAP,
                    arguments = listOf(
                        navArgument("swapImage") { type = NavType.StringType },
                        navArgument("targetImage") { type = NavType.StringType },
                        navArgument("isCustomSwap") { type = NavType.BoolType }
                    )
                ) { backStackEntry ->
                    GalbeRioContent(navController, backStackEntry)
                }

                // Takes two string arguments and, like FACE_SWAP and SWAP_RESULT, sets no
                // transitions, so the NavHost defaults apply.
                graphBuilder.composable(
                    route = NavRoutes.VIDEO_SWAP,
                    arguments = listOf(
                        navArgument("faceImageLink") { type = NavType.StringType },
                        navArgument("videoLink") { type = NavType.StringType }
                    )
                ) { backStackEntry ->
                    VideoSwapContent(navController, backStackEntry)
                }

                // Receives imageUrl and filePath as strings, with isCustomSwap parsed as a boolean
                // as it is for FACE_SWAP.
                graphBuilder.composable(
                    route = NavRoutes.SWAP_RESULT,
                    arguments = listOf(
                        navArgument("imageUrl") { type = NavType.StringType },
                        navArgument("filePath") { type = NavType.StringType },
                        navArgument("isCustomSwap") { type = NavType.BoolType }
                    )
                ) { backStackEntry ->
                    SwapResultContent(navController, backStackEntry)
                }

                // Both arguments are required strings, which is why navigateToVideoEditor always
                // supplies videoPath, even when its own videoPath is null.
                graphBuilder.composable(
                    route = NavRoutes.VIDEO_EDITOR,
                    arguments = listOf(
                        navArgument("videoUrl") { type = NavType.StringType },
                        navArgument("videoPath") { type = NavType.StringType }
                    ),
                    enterTransition = EnterLambda(5),
                    exitTransition = ExitLambda(4),
                    popEnterTransition = SwitchLambda(7),
                    popExitTransition = SwitchMapper(5)
                ) { backStackEntry ->
                    VideoEditorContent(navController, backStackEntry)
                }

                // Standalone and Transitional take their routes from Screen rather than NavRoutes
                // and declare no arguments.
                graphBuilder.composable(
                    route = Screen.Standalone.route
                ) { backStackEntry ->
                    StandaloneContent(navController, backStackEntry)
                }

                // Takes the same imageUrl and category strings as IMAGE_PREVIEW, but without the
                // optional preview argument.
                graphBuilder.composable(
                    route = NavRoutes.IMAGE_CATEGORY,
                    arguments = listOf(
                        navArgument("imageUrl") { type = NavType.StringType },
                        navArgument("category") { type = NavType.StringType }
                    )
                ) { backStackEntry ->
                    ImageCategoryContent(navController, backStackEntry)
                }

                // Only exit transitions are set here, so entering this screen uses the NavHost
                // defaults.
                graphBuilder.composable(
                    route = Screen.Transitional.route,
                    exitTransition = ModuleDefinition(7),
                    popExitTransition = ScreenLambda(8)
                ) { backStackEntry ->
                    TransitionalContent(navController, backStackEntry)
                }
            }
        }
    }
}
