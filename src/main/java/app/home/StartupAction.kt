/*
 * Bundles five unrelated no-argument actions behind one Function0, chosen by kind. target and
 * argument are cast separately in each branch, so a mismatched pair throws ClassCastException when
 * the action is invoked.
 */
package app.home

import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import app.ads.AdManager
import app.gallery3.navigateToSecondary
import app.galberio.SwapViewModel
import com.zipoapps.premiumhelper.performance.StartupPerformanceTracker

class StartupAction(
    private val kind: Int,
    private val target: Any,
    private val argument: Any,
) : Function0<Unit> {

    override fun invoke() {
        when (kind) {

            0 -> (target as (String) -> Unit).invoke(argument as String)

            // Kind 1 clears the tracker's a field and passes the PerformanceTracker tag and the
            // bundle's text to a logger. It then hands a Performance_initialization entry wrapping
            // the bundle to the analytics object.
            1 -> (target as StartupPerformanceTracker).run {
                a = null
                val data = (argument as StartupPerformanceTracker.StartupData).toBundle()
                val logger = Xf.a_2.a
                logger.o("PerformanceTracker")
                logger.a(data.toString())
                arrayOf(data).run {
                    val analytics = com.zipoapps.premiumhelper.d_2.a_2.a().k
                    analytics.r(analytics.c("Performance_initialization", false, this))
                }
            }

            2 -> (target as AdManager).show(argument as AppCompatActivity, null)

            // Kind 3 clears the text state and resets the preview URI to Uri.EMPTY rather than to
            // null.
            3 -> {
                (argument as MutableState<String>).value = ""
                (target as SwapViewModel).previewUri = Uri.EMPTY
            }

            else -> {
                (argument as MutableState<Boolean>).value = false

                navigateToSecondary(target as NavController)

            }

        }
    }
}
