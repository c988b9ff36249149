/*
 * Takes each integer emitted by a flow as an index into the shared image list and writes that
 * image's file path into the shared selected-URL state.
 */
package com.melbelix.galberio.presentation.screens.gallery.watch_image

import androidx.compose.runtime.MutableState
import com.melbelix.galberio.domain.entity.GalleryData
import kotlinx.coroutines.flow.FlowCollector

class SelectedImageCollector<T>(
    private val imagesList: MutableState<List<GalleryData>>,
    private val selectedImageUrl: MutableState<String>,
) : FlowCollector<Int> {
    override suspend fun emit(index: Int) {
        // While the list is empty, an incoming index is ignored and the URL keeps its old value;
        // otherwise the index must be within the list's bounds.
        if (imagesList.value.isNotEmpty()) {
            selectedImageUrl.value = imagesList.value[index].filePath
        }
    }
}
