package app.gallery

import app.generation.GalleryUi

// Work done by the coroutine that GalleryViewModel.delete launches
suspend fun deleteGalleryItems(viewModel: GalleryViewModel, itemPaths: List<String>) {
    // Set before deleting, so the screen shows the deleting indicator until the reload replaces
    // this state.
    viewModel.uiState.value = GalleryUi.Deleting
    viewModel.mediaStore.delete(itemPaths)
    viewModel.loadAndFilter()
}
