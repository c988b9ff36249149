/*
 * Fills a lazy vertical grid with one cell per image, each drawn by a GalleryItemContent that
 * shares the view model, navigation controller and the three selection states.
 */
package app.gallery

import J.LazyGridScope
import X.MutableState
import app.generation.ImageItem
import app.grid.GridSpanLambda
import q3.B_2

class GalleryGridLambda(
    val images: List<ImageItem>,
    val viewModel: GalleryViewModel,
    val navController: B_2,
    val selectedPaths: MutableState<List<String>>,
    val selectionMode: MutableState<Boolean>,
    val selectedImage: MutableState<String>
) : Function1<LazyGridScope, Unit> {
    public override fun invoke(`$this$LazyVerticalGrid`: LazyGridScope) {
        val items = images.size
        // Built with arity 1, the shared lambda that always returns null, and the same image list.
        val key = GridSpanLambda(1, NullReturningLambda.INSTANCE, images)
        val itemContent = GalleryItemContent(
            images,
            viewModel,
            navController,
            selectedPaths,
            selectionMode,
            selectedImage
        )
        `$this$LazyVerticalGrid`.a(items, null, key, f0.b_2(699646206, itemContent, true))
    }
}
