/*
 * Handles a selection gesture on an image by turning selection mode on before toggling that path.
 */
package app.gallery

import X.MutableState

class ImageSelectedCallback(
    val selectionMode: MutableState<Boolean>,
    val selectedPaths: MutableState<List<String>>,
) : Function1<String, Unit> {
    public override fun invoke(imagePath: String) {
        selectionMode.value = true
        toggleSelection(selectedPaths, selectionMode, imagePath)
    }
}
