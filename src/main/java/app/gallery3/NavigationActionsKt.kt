/*
 * Builds route strings with query parameters and hands them to NavController.navigate, each time
 * with an options lambda that shapes the back stack. The Main helpers differ only in the
 * startDestination value and the options object. The image editor helper encodes its values before
 * putting them into the query.
 */
package app.gallery3

import app.category.CategoryLambda
import app.category.PopUpLambda
import app.category.ScreenLambda
import app.common.CommonLambda
import app.dispatch2.NavControllerLambda
import app.main.AppLambda
import app.model.GalleryItem
import app.navigation.BottomNavItem
import app.navigation.Screen
import app.route.RouteLambda
import androidx.navigation.NavController
import android.net.Uri
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

fun navigateToHome(navController: NavController) {
    val route = Screen.Main.route + "?startDestination=" + BottomNavItem.Home.route

    // route doubles as the popUpTo target, so the options pop the back stack up to this same Main
    // route before it is pushed.
    navController.navigate(route, GalleryNavAction(route, 0))
}

fun navigateToSecondary(navController: NavController) {
    val route = Screen.Main.route + "?startDestination=" + BottomNavItem.Secondary.route

    navController.navigate(route, ScreenLambda(5))

}


/**
 * navigateToDefault reuses this with the Home route, so it builds the same route as navigateToHome
 * but passes RouteLambda(5) instead of GalleryNavAction.
 */
fun navigateToStartDestination(navController: NavController, startDestination: String) {
    val route = Screen.Main.route + "?startDestination=" + startDestination

    navController.navigate(route, RouteLambda(5))

}

fun navigateToDefault(navController: NavController) {
    navigateToStartDestination(navController, BottomNavItem.Home.route)
}

fun navigateToImageEditor(
    item: GalleryItem,
    categoryTitle: String,
    navController: NavController,
    bottomNavigationNavController: NavController
) {
    // URLEncoder writes spaces as +, while Uri.encode for the category writes %20.
    val encodedImageUrl = URLEncoder.encode(item.imageUrl, StandardCharsets.UTF_8.toString())
    val encodedPreviewImageUrl = try {
        URLEncoder.encode(item.previewImageUrl, StandardCharsets.UTF_8.toString())
    } catch (e: Exception) {
        // Any encoding exception leaves the value null, which selects the route without
        // previewImageUrl.
        null
    }

    val builder = AppLambda(bottomNavigationNavController,6)



    // isBlank also covers the empty case. The first route relies on previewImageUrl being nullable
    // with a null default in the graph.
    if(encodedPreviewImageUrl == null || encodedPreviewImageUrl.isEmpty() || encodedPreviewImageUrl.isBlank()){

        navController.navigate(Screen.ImagePreview.route +
                "?imageUrl=$encodedImageUrl&category=${Uri.encode(categoryTitle)}",
                PopUpLambda(builder, 4)
        )

    }else{


        navController.navigate(Screen.ImagePreview.route +
                "?imageUrl=$encodedImageUrl&previewImageUrl=$encodedPreviewImageUrl&category=${Uri.encode(categoryTitle)}",
            AppLambda(builder, 5))


    }
}

fun navigateToVideoEditor(
    navController: NavController,
    encodedUrl: String,
    videoPath: String?
) {

    if(videoPath == null){

        // The editor destination requires videoPath, so a fixed string fills it when none is
        // given.
        val editorRoute = Screen.VideoEditor.route + "?videoUrl=$encodedUrl&videoPath=${"https://google.com"}"

        navController.navigate(editorRoute, CommonLambda(3))

    }else{
        navController.navigate(Screen.VideoEditor.route + "?videoUrl=$encodedUrl&videoPath=$videoPath",
        CategoryLambda(4)
        )
    }
}




fun navigateToRoute(navController: NavController, route: String) {

    // The route goes out as given, so callers must have encoded any query values themselves.
    navController.navigate(route, NavControllerLambda(navController,3))
}
