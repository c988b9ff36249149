/*
 * Runs one of three actions chosen by mode: saving the current image to the device gallery,
 * showing a rate or feedback flow, or starting video processing for the current image. Inputs
 * arrive as untyped target and adapter fields and are cast per mode, while context is typed as
 * Context.
 */
package app.ui4

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import app.main.AppLambda
import app.feedback.PositiveCallback
import app.gallery.GalleryViewModel
import app.gallery.SaveToDeviceGalleryContinuation
import app.gallery3.showToastOnce
import app.ui.RateCallback
import app.ui.RateHelperHolder
import app.utils.findActivity
import app.video2.VideoProcessingBlock
import app.video2.VideoResultViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ShowRateOrPickerAction(val target: Any?, val adapter: Any?, val context: Context, val mode: Int) : () -> kotlin.Unit {
  /**
   * This constructor fixes mode 2, with the view model as target and the image path state as
   * adapter.
   */
  constructor(context: Context, viewModel: VideoResultViewModel, imagePath: MutableState<String>) : this(viewModel, imagePath, context, 2)

  override fun invoke() {
    when(this.mode) {
        0 ->  {
          val imagePath: String = (this.adapter as MutableState<String>).value
          val onSaved = AppLambda(this.context, 2)
          val viewModel = this.target as GalleryViewModel
          viewModel.launch(SaveToDeviceGalleryContinuation(viewModel, imagePath, onSaved, null))
        }
        1 ->  {
          com.zipoapps.premiumhelper.d_2.a_2.a().k.k(this.target as RateHelperHolder.RateEvent)
          val holder = this.adapter as RateHelperHolder
          val config = holder.config
          // rate_intent decides the flow: empty shows the rate UI with happy_moment, "positive"
          // goes through the positive callback, and any other value opens feedback.
          val rateIntent: String = config.c(config, "rate_intent", "")
          val activity = this.context as AppCompatActivity
          val rateUi = holder.rateUi
          if(rateIntent.length == 0) {
            rateUi.e(activity.supportFragmentManager, -1, "happy_moment", RateCallback(holder, activity))
          } else if(rateIntent == "positive") {
            com.zipoapps.premiumhelper.ui.rate.f_2.d(activity, PositiveCallback(2, holder, activity))
          } else  {
            holder.showFeedback(activity, null)
          }
        }
        else ->  {
          val context = this.context
          val activity: Activity? = context.findActivity()
          if(activity == null) {
            context.showToastOnce(context.getString(2131952019))
          } else {
            val imagePath: String = (this.adapter as MutableState<String>).value
            val viewModel = this.target as VideoResultViewModel
            val scope = viewModel.viewModelScope
            // A fresh Job is recorded in viewModel.jobs and used as the launch context, so the
            // processing coroutine is its child and can be cancelled through that list.
            val newJob = Job()
            viewModel.jobs.add(newJob)
            scope.launch(newJob + Dispatchers.c, block = VideoProcessingBlock(viewModel, activity, imagePath, null))
          }
        }
      }
  }
}
