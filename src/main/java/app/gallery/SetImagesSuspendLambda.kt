/*
 * Suspend block that replaces the view model's images with the given list and ignores the
 * coroutine scope it receives.
 */
package app.gallery

import Ce.CoroutineScope
import app.generation.ImageItem

class SetImagesSuspendLambda(
    val viewModel: GalleryViewModel,
    val images: List<ImageItem>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.images = images
    }
}
