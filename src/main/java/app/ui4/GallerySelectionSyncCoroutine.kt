/*
 * Keeps the selected title in step with the pager: page indices observed from the pager state are
 * collected, and each index picks the title of the image at that position.
 */
package app.ui4

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import app.enums.EnumEntriesFactory
import app.galleryimages.GalleryImage
import app.pager.PagerStateLambda
import kotlinx.coroutines.flow.FlowCollector

// Sync selected title when page changes
class GallerySelectionSyncCoroutine(val pagerState: PagerState, val images: MutableState<List<GalleryImage>>, val selectedTitle: MutableState<String>) {
  suspend fun run() {
    EnumEntriesFactory.observe(PagerStateLambda(pagerState, 1)).collect(GalleryPageCollector(images, selectedTitle))
  }

  class GalleryPageCollector(val images: MutableState<List<GalleryImage>>, val selectedTitle: MutableState<String>) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
      // An empty list skips the update; otherwise the page index is used directly as the list
      // index.
      if(images.value.isNotEmpty()) {
        selectedTitle.value = (images.value[value]).title
      }
    }
  }
}
