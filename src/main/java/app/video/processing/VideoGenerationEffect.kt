/*
 * A function object whose behaviour depends on kind. Kind 0 logs the voronka_video_generation
 * event, marks the screen active and returns a new GalleryViewModel built over the same view
 * model. Any other kind reads its argument as a SwapResult and publishes the matching outcome to
 * viewModel.videoResult.
 */
package app.video.processing

import analytics.Analytics
import android.util.Log
import gallery.GalleryViewModel
import swap.SwapResult

// kind 0: DisposableEffect of the screen; any other kind: handles a swap result
class VideoGenerationEffect(
    private val viewModel: PaymentViewModel,
    private val kind: Int
) : Function1<Any, Any> {

    override fun invoke(param: Any): Any {
        return when(kind) {
            0 -> {
                val bundle = android.os.Bundle()
                bundle.putInt("item", 1)
                Analytics.instance().logEvent(bundle, "voronka_video_generation")

                // This is set before GalleryViewModel is built, so it sees the screen as already
                // active.
                viewModel.isScreenActive.value = true
                GalleryViewModel(viewModel, 1)
            }
            else -> {
                // The cast throws ClassCastException if a non-kind-0 instance is called with
                // anything other than a SwapResult.
                val state = param as SwapResult
                val value = viewModel.videoResult

                when(state) {
                    is SwapResult.SwapError -> {
                        Log.d("test_tag", "error = ${state.message}")
                        // The error message is only logged. Observers receive the
                        // GenerationVideoError object without the message.
                        value.value = GenerationVideoError
                    }
                    is SwapResult.SwapSuccess -> {
                        Log.d("test_tag", "url = ${state.url}")
                        val newVideoResult = GenerationVideoSuccess(state.url)
                        value.value = newVideoResult
                    }
                }

                // Function1<Any, Any> must return a value, so this branch returns Unit.
                Unit
            }
        }
    }
}
