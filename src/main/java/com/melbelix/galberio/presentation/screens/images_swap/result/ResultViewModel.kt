/*
 * ViewModel holding file, gallery and watermark repositories plus a list of coroutine jobs that it
 * cancels when cleared.
 */
package com.melbelix.galberio.presentation.screens.images_swap.result

import androidx.lifecycle.ViewModel
import com.melbelix.galberio.domain.repository.FileUtilsRepository
import com.melbelix.galberio.domain.repository.GalleryRepository
import com.melbelix.galberio.domain.repository.WatermarkRepository
import kotlinx.coroutines.Job

class ResultViewModel(
    private val fileUtils: FileUtilsRepository,
    private val galleryRepository: GalleryRepository,
    private val watermarkRepository: WatermarkRepository,
) : ViewModel() {

    private var jobs = mutableListOf<Job>()

    override fun onCleared() {
        super.onCleared()
        // Cancel runs before clear, so no job loses its only reference while it is still running.
        jobs.apply {
            forEach { it.cancel() }
            clear()
        }
    }
}
