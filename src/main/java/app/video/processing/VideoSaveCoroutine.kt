/*
 * Starts saving a generated video to the gallery at most once per successful attempt. Saving
 * happens only while the state is VideoGenerationStarted and isSaveStarted is false.
 */
package app.video.processing

import X.i0_2
import android.util.Log
import androidx.lifecycle.viewModelScope
import java.io.File
import java.util.Date
import kotlinx.coroutines.launch

class VideoSaveCoroutine(
    private val viewModel: PaymentViewModel,
    private val path: String?,
    private val state: i0_2<VideoGenerationState>,
    private val url: String?
) {

    fun run() {
        if (state.value is VideoGenerationStarted && !viewModel.isSaveStarted) {
            try {
                // The first recorded start date is kept, because a date is written only when none
                // exists yet.
                viewModel.userDao.startDate ?: run { viewModel.userDao.startDate = viewModel.dateFormat.format(
                    Date()
                ) }

                path?.let {
                    // For example, "a|b.mp4" becomes "a%b.mp4".
                    val file = File(path.replace('|', '%'))
                    // If path is set but url is null, this throws. The catch then skips setting
                    // isSaveStarted, so a later call retries.
                    val videoUrl = url!!
                    viewModel.videoJob = viewModel.viewModelScope.launch {
                        saveVideoToGallery(viewModel, file, videoUrl)
                    }
                }

                // This flag is set even when path is null and no job was launched.
                viewModel.isSaveStarted = true

            } catch (e: Exception) {
                Log.d("test_tag", "error gallery = $e")
            }
        }
    }
}
