package app.ui4

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import app.galleryimages.GalleryImage

// Scrolls to the last image whose title is the selected one, or to the first page when none matches
class ScrollToSelectedCoroutine(val pagerState: PagerState, val images: MutableState<List<GalleryImage>>, val selectedTitle: MutableState<String>) {
  suspend fun run() {
    var selectedIndex = 0
    // Later matches overwrite earlier ones, so the last match wins. It stays 0 when none match or
    // the list is empty.
    images.value.forEachIndexed { index, image ->
      if(image.title == selectedTitle.value) {
        selectedIndex = index
      }
    }
    pagerState.scrollToPage(selectedIndex)
  }
}
