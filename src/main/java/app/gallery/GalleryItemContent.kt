/*
 * Draws the grid cell for the image at the given index. A ready image becomes a selectable item
 * whose tap and selection callbacks are kept in composer slots across calls. An image that is not
 * ready becomes a pending item with a callback that does nothing. Change flags for the scope and
 * index are worked out first and decide whether the body runs or C runs instead. In each branch
 * every L call is paired with a later D call, and edits must keep that pairing.
 */
package app.gallery

import J.LazyGridItemScope
import X.Composer
import X.MutableState
import app.components.PendingImageItem
import app.home.SelectableImageItem
import app.generation.ImageItem
import kotlin.jvm.internal.Lambda
import q3.B_2

class GalleryItemContent(
    val images: List<ImageItem>,
    val viewModel: GalleryViewModel,
    val navController: B_2,
    val selectedPaths: MutableState<List<String>>,
    val selectionMode: MutableState<Boolean>,
    val selectedImage: MutableState<String>
) : Lambda<Unit>(4), Function4<LazyGridItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        `$this$then`: LazyGridItemScope,
        index: Int,
        `$composer`: Composer,
        `$changed`: Int
    ) {
        // Change flags for the scope and index parameters
        var `$dirty` = `$changed`
        // The bits under mask 6 carry the caller's status for the scope; when both are clear, K's
        // answer for the scope is recorded as 4 or 2.
        if ((`$changed` and 6) == 0) {
            `$dirty` = `$dirty` or (if (`$composer`.K(`$this$then`)) 4 else 2)
        }
        // The index works the same way under mask 48, recorded as 32 or 16.
        if ((`$changed` and 48) == 0) {
            `$dirty` = `$dirty` or (if (`$composer`.c(index)) 32 else 16)
        }
        // The body runs only when p returns true. Its second argument is false just when dirty
        // masked by 147 equals 146; for example, 2 | 16 | 128 gives 146.
        if (`$composer`.p(`$dirty` and 1, (`$dirty` and 147) != 146)) {
            val item = images.get(index)
            `$composer`.L(-1260910815)
            if (item.isReady) {
                `$composer`.L(-1260903996)
                val isSelected = selectedPaths.value.contains(item.path)
                `$composer`.L(513522847)
                val changed =
                    `$composer`.y(viewModel) or `$composer`.y(navController)
                var rememberedValue = `$composer`.w()
                // A new callback is built when either y check on the view model or the navigation
                // controller returns true, or when the slot holds Composer.a_2.a. The selection
                // states are not checked, so a kept callback keeps the states it was built with.
                if (changed || rememberedValue === Composer.a_2.a) {
                    rememberedValue =
                        ImagePickedCallback(
                            viewModel,
                            navController,
                            selectionMode,
                            selectedPaths,
                            selectedImage,
                        )
                    `$composer`.q(rememberedValue)
                }
                val onImagePicked = rememberedValue as Function1<String, Unit>
                `$composer`.D()
                `$composer`.L(513541067)
                var rememberedValue2 = `$composer`.w()
                // Built only when the slot holds Composer.a_2.a, then reused on every later call.
                if (rememberedValue2 === Composer.a_2.a) {
                    rememberedValue2 = ImageSelectedCallback(selectionMode, selectedPaths)
                    `$composer`.q(rememberedValue2)
                }
                val onImageSelected = rememberedValue2 as Function1<String, Unit>
                `$composer`.D()
                SelectableImageItem(
                    item.path,
                    null,
                    isSelected,
                    onImagePicked,
                    onImageSelected,
                    `$composer`,
                    196608,
                )
                `$composer`.D()
            } else {
                `$composer`.L(-1259822003)
                `$composer`.L(513558679)
                var rememberedValue3 = `$composer`.w()
                if (rememberedValue3 === Composer.a_2.a) {
                    rememberedValue3 = NoOpStringCallback.INSTANCE
                    `$composer`.q(rememberedValue3)
                }
                val onImageSelected = rememberedValue3 as Function1<String, Unit>
                `$composer`.D()
                PendingImageItem(
                    item.path,
                    null,
                    onImageSelected,
                    `$composer`,
                    199728,
                )
                `$composer`.D()
            }
            `$composer`.D()
        } else {
            `$composer`.C()
        }
    }
}
