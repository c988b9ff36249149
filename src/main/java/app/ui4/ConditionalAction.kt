/*
 * Runs one of three UI actions chosen by mode, casting the untyped target, callback and state to
 * the types that mode expects; a mode paired with the wrong arguments fails with
 * ClassCastException.
 */
package app.ui4

import android.app.Activity
import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import app.activity.clear
import app.galberio.SwapViewModel
import app.gallery.GalleryViewModel
import app.gallery.ShareImageContinuation
import app.gallery3.navigateToHome
import app.gallery3.showToastOnce
import app.utils.findActivity
import app.video.processing.PaymentViewModel

class ConditionalAction(val target: Any?, val callback: Any?, val state: MutableState<Any?>, val mode: Int) : () -> kotlin.Unit {
  override fun invoke() {
    when(this.mode) {
        0 ->  {
          val context = this.target as Context
          val activity: Activity? = context.findActivity()
          // The share continuation needs a non-null activity, so without one only a toast from a
          // string resource is shown.
          if(activity == null) {
            context.showToastOnce(context.getString(2131952019))
          } else {
            val imagePath: String = this.state.value as String
            val viewModel = this.callback as GalleryViewModel
            viewModel.launch(ShareImageContinuation(viewModel, activity, imagePath, null))
          }
        }
        1 ->  {
          this.state.value = false
          (this.target as SwapViewModel).hasPendingAdReward = true
          (this.callback as Activity?)?.clear()
        }
        else ->  {
          // Mode 2 and above tear down the payment work first: processor released, job cancelled,
          // then the flag is cleared and navigation goes home.
          val viewModel = this.target as PaymentViewModel
          viewModel.processor.release()
          viewModel.job?.cancel(null)
          this.state.value = false
          (this.callback as NavHostController).navigateToHome()
        }
      }
  }
}
