/*
 * Downloads a video and records it in the gallery, or passes a video path to the share repository,
 * each in an IO coroutine. Every coroutine launched from viewModelScope gets its own Job, which is
 * kept in a shared list so that onCleared can cancel all of them when the ViewModel is discarded.
 * Outcomes of save reach the caller only through its callbacks, not through observable state.
 */
package com.melbelix.galberio.presentation.screens.video.video_result

import android.app.Activity
import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melbelix.galberio.R
import com.melbelix.galberio.data.ads.AppOpenAnManager
import com.melbelix.galberio.data.constants.showToast
import com.melbelix.galberio.domain.repository.FileUtilsRepository
import com.melbelix.galberio.domain.repository.GalleryRepository
import com.melbelix.galberio.domain.repository.ShareRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class VideoResultViewModel(
    private val fileUtils: FileUtilsRepository,
    internal val galleryRepository: GalleryRepository,
    private val shareRepository: ShareRepository,
) : ViewModel() {
    private val jobs: MutableList<Job> = mutableListOf()

    fun save(
        context: Context,
        imageUrl: String,
        onVideoSaved: (String) -> Unit,
        onErrorMessage: () -> Unit,
    ) {
        // A separate Job per call is combined with the viewModelScope context, so each launch can
        // be tracked and cancelled from the list.
        val job = Job()
        jobs.add(job)
        viewModelScope.launch(job + Dispatchers.IO) {
            fileUtils.downloadVideo(imageUrl) { isSuccess, uri ->
                if (isSuccess) {
                    // This scope is independent of viewModelScope, so cancelling the tracked jobs
                    // does not stop the gallery save.
                    CoroutineScope(Dispatchers.IO).launch {
                        uri?.let { galleryRepository.save(it, false) }
                    }
                    CoroutineScope(Dispatchers.Main).launch {
                        context.showToast(context.getString(R.string.video_saved))
                    }
                    // On success with a null uri the caller still gets success, receiving the text
                    // "Unknown" instead of a location.
                    onVideoSaved(uri ?: "Unknown")
                } else {
                    onErrorMessage()
                }
            }
        }
    }

    fun shareVideo(
        activity: Activity,
        imagePath: String,
    ) {
        AppOpenAnManager.returningFromCamera = true
        val job = Job()
        jobs.add(job)
        viewModelScope.launch(job + Dispatchers.IO) {
            val imageUri = Uri.parse(imagePath)
            shareRepository.shareVideo(activity, imageUri)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels only the Jobs recorded by save and shareVideo; the gallery and toast coroutines
        // started in save are not in this list.
        jobs.forEach { it.cancel() }
        jobs.clear()
    }
}
