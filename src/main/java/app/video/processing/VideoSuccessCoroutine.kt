/*
 * Handles a finished generation. It marks the save as started, logs success_video_generation, then
 * loads the result URL on the IO dispatcher inside the interactor's scope. Success and failure go
 * to handlers built from the same context, helper and file path.
 */
package app.video.processing

import X.i0_2
import analytics.Analytics
import android.content.Context
import androidx.lifecycle.viewModelScope
import app.categories.UriResultHandler
import app.player.ui.PlayerActionRunnable
import app.video2.VideoResultViewModel
import e4.J_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import q3.B_2

class VideoSuccessCoroutine(
    private val viewModel: PaymentViewModel,
    private val interactor: VideoResultViewModel,
    private val context: Context,
    private val state: i0_2<VideoGenerationState>,
    private val helper: B_2,
    private val filePath: String
) {

    fun run() {
        // Setting this first stops VideoSaveCoroutine.run from launching another save.
        viewModel.isSaveStarted = true
        Analytics.instance().logEvent(android.os.Bundle().apply { putInt("item", 1) }, "success_video_generation")
        // Callers must invoke run only when the state holds GenerationVideoSuccess, otherwise this
        // cast throws.
        val videoResult = state.value as GenerationVideoSuccess

        val successHandler = UriResultHandler(context, helper, filePath)
        val errorHandler = PlayerActionRunnable(context, helper, filePath)

        val url = videoResult.videoUrl

        // The element from J_2.b() is added to interactor.jobs before it joins the launch context.
        interactor.viewModelScope.launch(J_2.b().also { interactor.jobs.add(it) } + Dispatchers.IO) {
            loadImage(interactor, url, successHandler, errorHandler, context)
        }
    }
}
