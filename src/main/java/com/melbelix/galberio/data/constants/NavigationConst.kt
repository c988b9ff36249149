/*
 * Builds a route string for each screen and navigates to it through a NavHostController, choosing
 * for each destination how the back stack is trimmed and whether saved state is restored.
 * Arguments travel either as query parameters or as path segments. openCategoryScreen and
 * openTemplatePreviewImage encode their own arguments, and the other helpers insert what they
 * receive verbatim. The paywall helper reads which variant to show from RemoteConfigManager at
 * call time.
 */
package com.melbelix.galberio.data.constants

import android.net.Uri
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import com.melbelix.galberio.data.network.remote_config.ImagesRemote
import com.melbelix.galberio.data.remote_config.RemoteConfigManager
import com.melbelix.galberio.presentation.ui.navigation.BottomScreens
import com.melbelix.galberio.presentation.ui.navigation.Screens
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

fun openMain(navController: NavHostController, bottomScreens: String) {
    // launchSingleTop avoids stacking a second Main copy when Main is already on top; there is no
    // popUpTo, so earlier entries stay.
    navController.navigate(
        Screens.Main.route + "?startDestination=$bottomScreens"
    ) {
        launchSingleTop = true
        restoreState = true
    }
}

fun openMainVideo(navController: NavHostController) {
    navController.navigate(
        Screens.Main.route + "?startDestination=${BottomScreens.VideoSwapScreen.route}"
    ) {}
}

fun openVideoResult(
    navController: NavHostController,
    encodedUrl: String,
    encodedPath: String?
) {
    // With no path, the videoPath argument is filled with a fixed URL, so the route always carries
    // both query parameters.
    if (encodedPath == null) {
        navController.navigate(Screens.ResultVideo.route + "?videoUrl=" + encodedUrl + "&videoPath=https://google.com") {
            launchSingleTop = true
            restoreState = true
        }
    } else {
        navController.navigate(Screens.ResultVideo.route + "?videoUrl=" + encodedUrl + "&videoPath=" + encodedPath) {
            launchSingleTop = true
            restoreState = true
        }
    }
}

fun openPaywall(navController: NavHostController, previousScreen: String) {
    // Config values 4 to 7 pick the matching paywall; any other value, including 1 to 3, opens
    // Paywall1.
    val route = when(RemoteConfigManager.getPaywallToShow()) {
        4L -> Screens.Paywall4.route
        5L -> Screens.Paywall5.route
        6L -> Screens.Paywall6.route
        7L -> Screens.Paywall7.route
        else -> Screens.Paywall1.route
    }

    // A null current route is concatenated as the text "null", and restoreState false opens the
    // paywall without any saved state.
    navController.navigate(
        route + "?previousScreen=$previousScreen&previousScreenId=" + navController.currentDestination?.route
    ) {
        launchSingleTop = true
        restoreState = false
    }
}

fun openSensitiveResult(navController: NavHostController) {
    navController.navigate(Screens.ResultSensitive.route) {
        launchSingleTop = true
        restoreState = true
    }
}

fun openStandardImageResult(
    navController: NavHostController,
    encodedUrl: String,
    filePath: String,
    isCustomSwap: Boolean
) {
    // Arguments are path segments, so an unencoded '/' in encodedUrl or filePath would shift the
    // segments.
    navController.navigate(Screens.Result.route + "/" + encodedUrl + "/" + filePath + "/" + isCustomSwap) {
        launchSingleTop = true
        restoreState = true
    }
}

fun openMain(navController: NavHostController) {
    navController.navigate(Screens.Main.route + "?startDestination=${BottomScreens.Home.route}") {
        // Pops everything above the graph's start destination and saves its state, so a later
        // restoreState navigation can bring it back.
        popUpTo(navController.graph.findStartDestination().id) {
            saveState = true
        }
        launchSingleTop = true
        restoreState = true
    }
}

fun openMainWithoutPopUpTo(navController: NavHostController) {
    navController.navigate(Screens.Main.route + "?startDestination=${BottomScreens.Home.route}") {
        launchSingleTop = true
        restoreState = true
    }
}

fun openMainWithoutParams(
    navController: NavHostController,
    bottomScreens: String = BottomScreens.Home.route
) {
    // With an empty builder no single-top or state options apply, so each call pushes a new Main
    // entry.
    navController.navigate(Screens.Main.route + "?startDestination=$bottomScreens") {}
}

fun openMainCustomSwap(navController: NavHostController) {
    navController.navigate(Screens.Main.route + "?startDestination=${BottomScreens.CustomSwapScreen.route}") {
        launchSingleTop = true
        restoreState = true
    }
}

fun openMainFromMain(navController: NavHostController) {
    val mainRoute = Screens.Main.route + "?startDestination=${BottomScreens.Home.route}"
    navController.navigate(mainRoute) {
        // Removing the existing Main entry inclusively before pushing gives a fresh Main instance
        // rather than a stacked duplicate.
        popUpTo(mainRoute) {
            inclusive = true
        }
    }
}

fun openCategoryScreen(
    image: ImagesRemote,
    categoryTitle: String,
    navController: NavHostController,
    bottomNavigationNavController: NavHostController
) {
    // The link and the category title are encoded because raw '?', '&' or '/' would break route
    // parsing.
    val encodedImageLink = URLEncoder.encode(image.presetLink, StandardCharsets.UTF_8.toString())

    // The link uses form encoding, where spaces become '+', and the title uses Uri.encode, where
    // spaces become %20. The back stack is trimmed relative to the bottom-navigation controller's
    // start destination, while the navigation itself happens on navController.
    navController.navigate(Screens.Category.route + "?imageUrl=" + encodedImageLink + "&category=" + Uri.encode(categoryTitle)) {
        popUpTo(bottomNavigationNavController.graph.findStartDestination().id) {
            saveState = true
        }
        launchSingleTop = true
        restoreState = true
    }
}

fun openTemplatePreviewImage(
    image: ImagesRemote,
    categoryTitle: String,
    navController: NavHostController,
    bottomNavigationNavController: NavHostController
) {
    val encodedImageLink = URLEncoder.encode(image.presetLink, StandardCharsets.UTF_8.toString())
    // Any exception while encoding the preview link yields null, and a null or blank result
    // selects the route without previewImageUrl.
    val encodedPreviewImageLink = try {
        URLEncoder.encode(image.previewLink, StandardCharsets.UTF_8.toString())
    } catch (e: Exception) {
        null
    }

    if (encodedPreviewImageLink.isNullOrBlank()) {
        navController.navigate(Screens.TemplatePreview.route + "?imageUrl=" + encodedImageLink + "&category=" + Uri.encode(categoryTitle)) {
            popUpTo(bottomNavigationNavController.graph.findStartDestination().id) {
                saveState = true
            }
            launchSingleTop = true
            restoreState = true
        }
    } else {
        navController.navigate(Screens.TemplatePreview.route + "?imageUrl=" + encodedImageLink + "&previewImageUrl=" + encodedPreviewImageLink + "&category=" + Uri.encode(categoryTitle)) {
            popUpTo(bottomNavigationNavController.graph.findStartDestination().id) {
                saveState = true
            }
            launchSingleTop = true
            restoreState = true
        }
    }
}

fun openPaywallNoSwap(navController: NavHostController, previousScreen: String) {
    // Always opens Paywall3 and ignores the remote-config choice used by openPaywall.
    navController.navigate(Screens.Paywall3.route + "?previousScreen=" + previousScreen) {
        launchSingleTop = true
        restoreState = false
    }
}

fun openPaywallWithTimer(
    navController: NavHostController,
    previousScreen: String?,
    beforePaywallScreenId: String?
) {
    // A null previousScreen or beforePaywallScreenId is inserted as the text "null".
    navController.navigate(Screens.Paywall2.route + "?previousScreen=" + previousScreen + "&previousScreenId=" + beforePaywallScreenId) {
        launchSingleTop = true
        restoreState = false
    }
}

fun openFullscreenImageScreen(navController: NavHostController) {
    navController.navigate(Screens.FullscreenImageGallery.route) {
        launchSingleTop = true
        restoreState = true
    }
}

fun showLanveFen(navController: NavHostController, route: String) {
    // Takes a complete route from the caller and applies the same start-destination pop with saved
    // state as openMain.
    navController.navigate(route){
        popUpTo(navController.graph.findStartDestination().id) {
            saveState = true
        }
        launchSingleTop = true
        restoreState = true
    }
}
