package com.melbelix.galberio.presentation.screens.images_swap.template_preview

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.melbelix.galberio.domain.entity.TemplatePreviewItems
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class PagerPageCollector(
    private val viewModel: TemplatePreviewViewModel,
    private val listDotsState: LazyListState,
    private val coroutineScope: CoroutineScope,
    private val currentPage: MutableIntState,
    private val imagesList: MutableState<List<TemplatePreviewItems>>,
    private val sendImageImage: MutableState<String>,
): FlowCollector<Int> {

    override suspend fun emit(value: Int) {

        currentPage.intValue = value
        viewModel.pagerPosition = value
        // The page index must be within imagesList, otherwise get throws before any scrolling
        // runs.
        val imgObj = imagesList.value.get(value)
        // Only image items update sendImageImage; other item types keep the previous link.
        if (imgObj is TemplatePreviewItems.ImageItem){
            sendImageImage.value = imgObj.image.presetLink
        }
        val layoutInfo = listDotsState.layoutInfo
        val visibleItemsInfo = layoutInfo.visibleItemsInfo
        // Before the dots row has been laid out, nothing is visible and scrolling is skipped.
        if (visibleItemsInfo.isNotEmpty()) {
            val firstVisibleIndex = visibleItemsInfo.first().index
            val lastVisibleIndex = visibleItemsInfo.last().index

            // Define buffer (number of items to keep ahead of the pager)
            val buffer = 2

            // Check if the selected pager position is near the edge of visible items
            if (value < firstVisibleIndex + buffer || value > lastVisibleIndex - buffer) {
                // With dots 3..9 visible, page 4 scrolls to 2, and page 8 scrolls to 8+2-6=4.
                if (value < firstVisibleIndex + buffer) {
                    // Scroll to bring the selected index closer to the start
                    val targetIndex = (value - buffer)
                    // Launched separately so emit returns without waiting for the animation.
                    coroutineScope.launch {
                        try {
                            listDotsState.animateScrollToItem(targetIndex)
                        } catch (e: Exception) {
                            // Scroll failures are ignored
                        }
                    }
                } else if (value > lastVisibleIndex - buffer) {
                    // Scroll to bring the selected index closer to the end
                    val targetIndex = (value + buffer - (lastVisibleIndex - firstVisibleIndex))
                    coroutineScope.launch {
                        try {
                            listDotsState.animateScrollToItem(targetIndex)
                        } catch (e: Exception) {
                            // Scroll failures are ignored
                        }
                    }
                }
            }
        }
    }

}
