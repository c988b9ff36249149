/*
 * Reacts to a category choice by storing it in the shared state and the view model, reloading the
 * item list, rewinding the pager to page 0, and previewing the first image item of the new list,
 * if one exists.
 */
package app.categories

import android.util.Log
import androidx.compose.runtime.MutableState
import app.generation.TemplatePreviewItems
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CategorySelectListener (
    val viewModel: CategoryViewModel,
    val scope: CoroutineScope,
    val selectedCategory: MutableState<String>,
    val items: MutableState<List<TemplatePreviewItems>>,
    val pagerSetter: PagerSetter,
    val pagerState: PagerState,
    val previewItem: MutableState<String?>,
    val previewName: MutableState<String?>,
    val playerState: VideoPlayerState


) : Function1<String, Unit> {
    override fun invoke(selectedCategory: String) {
        Log.d("test_tag", "selectedCategory: $selectedCategory")
        this.selectedCategory.value = selectedCategory
        viewModel.lastQuery = selectedCategory
        // The loaded list replaces the old one before the preview lookup below, so the preview
        // always comes from the new category.
        items.value = viewModel.loadItemsFor(selectedCategory)

        // Выставляем индексы
        pagerSetter.setIndex(0)
        // The scroll animation suspends, so it runs in the scope, while setIndex above changes the
        // index at once.
        scope.launch {
            pagerState.animateScrollToPage(0)
        }
        // Nothing is previewed if the new list holds no ImageItem.
        items.value.firstOrNull { it is TemplatePreviewItems.ImageItem }?.let {
            val image = (it as TemplatePreviewItems.ImageItem).template
            // Falls back to the full url when previewUrl is null or empty, while previewName
            // always gets url.
            previewItem.value = if (!image.previewUrl.isNullOrEmpty()) image.previewUrl else image.url

            previewName.value = image.url

            scope.launch {
                // Runs in its own coroutine, so the seek is not ordered against the pager scroll
                // launched above.
                playerState.seekTo(5000)
            }
        }
    }
}
