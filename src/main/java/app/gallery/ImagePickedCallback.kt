/*
 * Handles a tap on a ready gallery image. In selection mode it toggles the path in the selected
 * paths; otherwise it stores the path in both the shared state and the view model and then
 * navigates to the image detail route.
 */
package app.gallery

import X.MutableState
import app.navigation.Route
import app.routing.RoutingLambda
import q3.B_2

class ImagePickedCallback(
    val viewModel: GalleryViewModel,
    val navController: B_2,
    val selectionMode: MutableState<Boolean>,
    val selectedPaths: MutableState<List<String>>,
    val selectedImage: MutableState<String>,
) : Function1<String, Unit> {
    public override fun invoke(imagePath: String) {
        if (selectionMode.value) {
            toggleSelection(selectedPaths, selectionMode, imagePath)
        } else {
            selectedImage.value = imagePath
            viewModel.selectedPath = imagePath
            navController.a(Route.Gallery.ImageDetail, RoutingLambda(4))
        }
    }
}
