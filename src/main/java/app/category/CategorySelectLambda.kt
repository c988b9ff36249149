/*
 * Opens the image-detail screen for a tapped category item. Both image URLs are URL-encoded as
 * UTF-8 so they can travel as query values, and the current category title is read from the shared
 * state and appended without encoding. The navigation options from ScreenLambda(0) pop back to the
 * home route.
 */
package app.category

import descriptors.WrappedOptionsLambda
import model.CategoryContent
import model.CategoryItem
import navigation.NavController
import navigation.NavHostController
import navoptions.NavigateOptionsLambda
import runtime.MutableState
import screens.Screen
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

class CategorySelectLambda(val category: CategoryItem, val navController: NavHostController, val categoriesState: MutableState<CategoryContent>) : (String) -> Unit {

    /**
     * The string argument is ignored; every value comes from the captured item, controller and
     * state.
     */
    override fun invoke(value: String) {
        val currentCategoryTitle = categoriesState.value.title
        val imageNavController: NavController = navController
        val imageUrl = category.imageUrl
        val charset = StandardCharsets.UTF_8
        val encodedImageUrl = URLEncoder.encode(imageUrl, charset.toString())

        var encodedPreviewImageUrl: String? = null
        try {
            encodedPreviewImageUrl = URLEncoder.encode(category.previewImageUrl, charset.toString())
        } catch (e: Exception) {
            // Without a preview URL the plain route is used.
        }
        val navOptions = ScreenLambda(0)
        // The preview is added only when its encoding succeeded and is non-blank. Otherwise the
        // route carries just imageUrl and category, e.g. "?imageUrl=a%2Fb&category=Cats".
        if (encodedPreviewImageUrl != null && !encodedPreviewImageUrl.isBlank()) {
            imageNavController.navigate(
                "${Screen.ImageDetail.route}?imageUrl=$encodedImageUrl&previewImageUrl=$encodedPreviewImageUrl&category=$currentCategoryTitle",
                NavigateOptionsLambda(navOptions, 1)
            )
        } else {
            imageNavController.navigate(
                Screen.ImageDetail.route + "?imageUrl=" + encodedImageUrl + "&category=" + currentCategoryTitle,
                WrappedOptionsLambda(navOptions, 1)
            )
        }
    }
}
