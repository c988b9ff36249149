/*
 * Builds the app's single navigation graph: route templates with brace placeholders are declared
 * at top level, then one NavHost registers each template together with the typed arguments it
 * carries. Callers navigate by filling those placeholders, and each destination gets its values
 * back from the back stack entry, either read inline here or handed to a Destination factory that
 * is called with the nav controller and then with the entry. The host starts at the splash route
 * and fades every screen in and out over a shared duration. Individual destinations override some
 * or all of those transitions to switch animation off.
 */
package com.melbelix.galberio.presentation.ui.navigation

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.melbelix.galberio.presentation.screens.images_swap.generating.GenerationScreen
import com.melbelix.galberio.presentation.screens.images_swap.template_preview.TemplatePreviewScreen
import com.melbelix.galberio.presentation.screens.main.BottomNavigationBar
import com.melbelix.galberio.presentation.screens.video.video_preview.VideoPreviewScreen
import com.melbelix.galberio.presentation.ui.theme.backgroundColor

/**
 * Each placeholder name in braces must match a navArgument name declared on the composable that
 * registers this template, or the value is not delivered under that key.
 */
val FULL_ROUTE_PAYWALL_1 = "${Screens.Paywall1.route}?previousScreen={previousScreen}&previousScreenId={previousScreenId}"
/**
 * Paywall2 takes no arguments, so its full route is the bare screen route and callers can navigate
 * to it with no query string.
 */
val FULL_ROUTE_PAYWALL_2 = "${Screens.Paywall2.route}"
val FULL_ROUTE_PAYWALL_4 = "${Screens.Paywall4.route}?previousScreen={previousScreen}&previousScreenId={previousScreenId}"
val FULL_ROUTE_PAYWALL_5 = "${Screens.Paywall5.route}?previousScreen={previousScreen}&previousScreenId={previousScreenId}"
val FULL_ROUTE_PAYWALL_6 = "${Screens.Paywall6.route}?previousScreen={previousScreen}&previousScreenId={previousScreenId}"
val FULL_ROUTE_PAYWALL_7 = "${Screens.Paywall7.route}?previousScreen={previousScreen}&previousScreenId={previousScreenId}"
/**
 * The startDestination value is passed to BottomNavigationBar, which gets an empty string when the
 * argument is missing.
 */
val FULL_ROUTE_MAIN = "${Screens.Main.route}?startDestination={startDestination}"
/**
 * previewImageUrl is the one argument in the graph declared nullable with a default, so it may be
 * left out of the query string.
 */
val FULL_ROUTE_TEMPLATE_PREVIEW = "${Screens.TemplatePreview.route}?imageUrl={imageUrl}&previewImageUrl={previewImageUrl}&category={category}"
val FULL_ROUTE_TEMPLATE_PREVIEW_VIDEO = "${Screens.TemplatePreviewVideo.route}?videoUrl={videoUrl}"
/**
 * Path-segment templates need every segment present. A value containing '/' would split into extra
 * segments and stop the route from matching. isCustomSwap is parsed as BoolType, so that segment
 * must read true or false.
 */
val FULL_ROUTE_GENERATION = "${Screens.Generation.route}/{swapImage}/{targetImage}/{isCustomSwap}"
val FULL_ROUTE_GENERATION_VIDEO = "${Screens.GenerationVideo.route}/{faceImageLink}/{videoLink}"
/**
 * Same segment layout as the generation route, and isCustomSwap is again parsed as a boolean.
 */
val FULL_ROUTE_RESULT = "${Screens.Result.route}/{imageUrl}/{filePath}/{isCustomSwap}"
/**
 * Unlike the image result route, the video result passes its two values as query parameters rather
 * than path segments.
 */
val FULL_ROUTE_RESULT_VIDEO = "${Screens.ResultVideo.route}?videoUrl={videoUrl}&videoPath={videoPath}"
val FULL_ROUTE_CATEGORY = "${Screens.Category.route}?imageUrl={imageUrl}&category={category}"

/**
 * Milliseconds, shared by the host-wide fades and by the explicit fades on the splash and start
 * screens.
 */
private const val NAV_ANIMATION_DURATION = 700

@Composable
fun AppNavigation(navController: NavHostController) {
    // These host-level fades apply to any destination that does not override them. Because
    // popEnter and popExit are not set, back navigation reuses the same fade in and fade out.
    NavHost(
        navController = navController,
        startDestination = Screens.Splash.route,
        modifier = Modifier.background(backgroundColor),
        enterTransition = {
            fadeIn(
                animationSpec = tween(
                    durationMillis = NAV_ANIMATION_DURATION,
                    delayMillis = 0
                ),
                initialAlpha = 0f
            )
        },
        exitTransition = {
            fadeOut(
                animationSpec = tween(
                    durationMillis = NAV_ANIMATION_DURATION,
                    delayMillis = 0
                ),
                targetAlpha = 0f
            )
        }
    ) {
        // Splash must stay registered under Screens.Splash.route because the host uses that route
        // as its start destination.
        composable(
            route = Screens.Splash.route,
            enterTransition = { fadeIn(animationSpec = tween(durationMillis = NAV_ANIMATION_DURATION)) },
            exitTransition = { fadeOut(animationSpec = tween(durationMillis = NAV_ANIMATION_DURATION)) }
        ) { SplashDestination(navController)(it) }
        // The first two start screens are also given this AnimatedContentScope alongside the
        // entry, while start screens 3 to 6 receive only the entry.
        composable(
            route = Screens.StartScreen1.route,
            enterTransition = { fadeIn(animationSpec = tween(durationMillis = NAV_ANIMATION_DURATION)) },
            exitTransition = { fadeOut(animationSpec = tween(durationMillis = NAV_ANIMATION_DURATION)) }
        ) {
            StartScreens1Destination(navController)(this, it)
        }
        composable(
            route = Screens.StartScreen2.route,
            enterTransition = { fadeIn(animationSpec = tween(durationMillis = NAV_ANIMATION_DURATION)) },
            exitTransition = { fadeOut(animationSpec = tween(durationMillis = NAV_ANIMATION_DURATION)) }
        ) {
            StartScreens2Destination(navController)(this, it)
        }
        composable(
            route = Screens.StartScreen3.route,
            enterTransition = { fadeIn(animationSpec = tween(durationMillis = NAV_ANIMATION_DURATION)) },
            exitTransition = { fadeOut(animationSpec = tween(durationMillis = NAV_ANIMATION_DURATION)) }
        ) {
            StartScreens3Destination(navController)(it)
        }
        composable(
            route = Screens.StartScreen4.route,
            enterTransition = { fadeIn(animationSpec = tween(durationMillis = NAV_ANIMATION_DURATION)) },
            exitTransition = { fadeOut(animationSpec = tween(durationMillis = NAV_ANIMATION_DURATION)) }
        ) {
            StartScreens4Destination(navController)(it)
        }
        composable(
            route = Screens.StartScreen5.route,
            enterTransition = { fadeIn(animationSpec = tween(durationMillis = NAV_ANIMATION_DURATION)) },
            exitTransition = { fadeOut(animationSpec = tween(durationMillis = NAV_ANIMATION_DURATION)) }
        ) {
            StartScreens5Destination(navController)(it)
        }
        composable(
            route = Screens.StartScreen6.route,
            enterTransition = { fadeIn(animationSpec = tween(durationMillis = NAV_ANIMATION_DURATION)) },
            exitTransition = { fadeOut(animationSpec = tween(durationMillis = NAV_ANIMATION_DURATION)) }
        ) {
            StartScreens6Destination(navController)(it)
        }
        // The paywall's exit transition is None, so it vanishes at once when something is pushed
        // over it. Its enter transition still uses the host fade.
        composable(
            route = FULL_ROUTE_PAYWALL_1,
            arguments = listOf(
                navArgument("previousScreen") { type = NavType.StringType },
                navArgument("previousScreenId") { type = NavType.StringType }
            ),
            exitTransition = { ExitTransition.None },
        ) {
            Paywall1Destination(navController)(it)
        }
        // Registered without arguments, matching FULL_ROUTE_PAYWALL_2, and also without exit
        // animation.
        composable(
            route = FULL_ROUTE_PAYWALL_2,
            exitTransition = { ExitTransition.None },
        ) {
            Paywall2Destination(navController)(it)
        }

        // Same argument pair and the same instant exit as the first paywall.
        composable(
            route = FULL_ROUTE_PAYWALL_4,
            arguments = listOf(
                navArgument("previousScreen") { type = NavType.StringType },
                navArgument("previousScreenId") { type = NavType.StringType }
            ),
            exitTransition = { ExitTransition.None },
        ) {
            Paywall4Destination(navController)(it)
        }
        composable(
            route = FULL_ROUTE_PAYWALL_5,
            arguments = listOf(
                navArgument("previousScreen") { type = NavType.StringType },
                navArgument("previousScreenId") { type = NavType.StringType }
            ),
            exitTransition = { ExitTransition.None },
        ) {
            Paywall5Destination(navController)(it)
        }
        composable(
            route = FULL_ROUTE_PAYWALL_6,
            arguments = listOf(
                navArgument("previousScreen") { type = NavType.StringType },
                navArgument("previousScreenId") { type = NavType.StringType }
            ),
            exitTransition = { ExitTransition.None },
        ) {
            Paywall6Destination(navController)(it)
        }
        composable(
            route = FULL_ROUTE_PAYWALL_7,
            arguments = listOf(
                navArgument("previousScreen") { type = NavType.StringType },
                navArgument("previousScreenId") { type = NavType.StringType }
            ),
            exitTransition = { ExitTransition.None },
        ) {
            Paywall7Destination(navController)(it)
        }
        // All four transitions are None, so the bottom navigation shell appears and leaves with no
        // fade in either direction.
        composable(
            route = FULL_ROUTE_MAIN,
            arguments = listOf(
                navArgument("startDestination") { type = NavType.StringType }
            ),
            enterTransition = { EnterTransition.None },
            exitTransition = { ExitTransition.None },
            popEnterTransition = { EnterTransition.None },
            popExitTransition = { ExitTransition.None }
        ) { backStackEntry ->
            val startDestination = backStackEntry.arguments?.getString("startDestination") ?: ""
            // For example, navigating to the main route with startDestination=x opens the shell
            // with "x". With no arguments bundle, it opens with "".
            BottomNavigationBar(navController, startDestination)
        }
        // Template preview switches off enter, exit and both pop transitions, so it swaps in and
        // out instantly.
        composable(
            route = FULL_ROUTE_TEMPLATE_PREVIEW,
            arguments = listOf(
                navArgument("imageUrl") { type = NavType.StringType },
                navArgument("previewImageUrl") {
                    // Nullable with a null default lets a route without previewImageUrl still
                    // match, so no fallback is needed below.
                    type = NavType.StringType
                    nullable = true
                    defaultValue = null
                },
                navArgument("category") { type = NavType.StringType }
            ),
            enterTransition = { EnterTransition.None },
            exitTransition = { ExitTransition.None },
            popEnterTransition = { EnterTransition.None },
            popExitTransition = { ExitTransition.None }
        ) { backStackEntry ->
            val imageUrl = backStackEntry.arguments?.getString("imageUrl") ?: ""
            // No fallback is applied here, so TemplatePreviewScreen receives null when the caller
            // omitted the preview link.
            val previewImageUrl = backStackEntry.arguments?.getString("previewImageUrl")
            // The imageUrl and category values fall back to empty strings only when the whole
            // arguments bundle is null.
            val category = backStackEntry.arguments?.getString("category") ?: ""
            // The route's imageUrl is passed as presetLink and previewImageUrl as previewLink.
            TemplatePreviewScreen(navController, presetLink = imageUrl, previewLink = previewImageUrl, category = category)
        }
        // Only exitTransition is left unset, so leaving this screen forward uses the host fade
        // while entering and popping are instant.
        composable(
            route = FULL_ROUTE_TEMPLATE_PREVIEW_VIDEO,
            arguments = listOf(
                navArgument("videoUrl") { type = NavType.StringType }
            ),
            enterTransition = { EnterTransition.None },
            popEnterTransition = { EnterTransition.None },
            popExitTransition = { ExitTransition.None }
        ) { backStackEntry ->
            val videoUrl = backStackEntry.arguments?.getString("videoUrl") ?: ""
            // An empty string reaches the screen only if the arguments bundle is null.
            VideoPreviewScreen(navController, selectedVideoLink = videoUrl)
        }
        // No transitions are overridden, so generation uses the host fades in all four directions.
        composable(
            route = FULL_ROUTE_GENERATION,
            arguments = listOf(
                navArgument("swapImage") { type = NavType.StringType },
                navArgument("targetImage") { type = NavType.StringType },
                navArgument("isCustomSwap") { type = NavType.BoolType }
            )
        ) { backStackEntry ->
            val swapImage = backStackEntry.arguments?.getString("swapImage") ?: ""
            // The swapImage segment is passed on as imagePath and targetImage under its own name.
            val targetImage = backStackEntry.arguments?.getString("targetImage") ?: ""
            // Bundle.getBoolean itself yields false for a missing key. The elvis only covers a
            // null bundle.
            val isCustomSwap = backStackEntry.arguments?.getBoolean("isCustomSwap") ?: false
            GenerationScreen(navController, imagePath = swapImage, targetImage = targetImage, isCustomSwap = isCustomSwap)
        }
        // Both links are declared so the route can match and parse them; the destination reads
        // them from the back stack entry.
        composable(
            route = FULL_ROUTE_GENERATION_VIDEO,
            arguments = listOf(
                navArgument("faceImageLink") { type = NavType.StringType },
                navArgument("videoLink") { type = NavType.StringType }
            )
        ) {
            // The destination is given both the animated scope and the entry, and extracts the two
            // links itself.
            VideoProcessingDestination(navController)(this, it)
        }
        // Declaring isCustomSwap as BoolType here means ResultDestination must read it as a
        // boolean, not a string.
        composable(
            route = FULL_ROUTE_RESULT,
            arguments = listOf(
                navArgument("imageUrl") { type = NavType.StringType },
                navArgument("filePath") { type = NavType.StringType },
                navArgument("isCustomSwap") { type = NavType.BoolType }
            )
        ) {
            // Like the other factories, ResultDestination is built with the controller and invoked
            // with the scope and the entry.
            ResultDestination(navController)(this, it)
        }
        composable(
            route = FULL_ROUTE_RESULT_VIDEO,
            arguments = listOf(
                navArgument("videoUrl") { type = NavType.StringType },
                navArgument("videoPath") { type = NavType.StringType }
            ),
            enterTransition = { EnterTransition.None },
            exitTransition = { ExitTransition.None },
            popEnterTransition = { EnterTransition.None },
            popExitTransition = { ExitTransition.None }
        ) {
            // All transitions are off, matching the image template and main routes.
            VideoResultDestination(navController)(this, it)
        }
        // Registered on the bare screen route with no arguments and default host fades.
        composable(
            route = Screens.ResultSensitive.route
        ) {
            ResultSensitiveDestination(navController)(this, it)
        }
        composable(
            route = FULL_ROUTE_CATEGORY,
            arguments = listOf(
                navArgument("imageUrl") { type = NavType.StringType },
                navArgument("category") { type = NavType.StringType }
            )
        ) {
            // imageUrl and category are declared here so the query values are parsed for
            // CategoryDestination to read from the entry.
            CategoryDestination(navController)(this, it)
        }
        // Exit and pop exit are instant, while entering and returning to the gallery still fade
        // in.
        composable(
            route = Screens.FullscreenImageGallery.route,
            exitTransition = { ExitTransition.None },
            popExitTransition = { ExitTransition.None }
        ) {
            FullscreenImageGalleryDestination(navController)(this, it)
        }
    }
}
