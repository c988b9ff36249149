/*
 * A single callback type whose behaviour is picked by kind, with both captured arguments cast
 * inside each branch. Kind 0 attaches a lifecycle observer and returns a result that detaches it.
 * Kind 1 routes a rating flow by a mode's ordinal. Kind 2 resumes an update flow only when the
 * update's b field equals 3. Kind 3 moves an observer to a new lifecycle owner. Every other kind
 * reports a consent result, then runs the captured function.
 */
package app.permission

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.gallery.EnumEntryMapping
import app.rating.RateDialogCallback
import app.lanvefen.StartScreens4Callback
import app.ui.ActivityThemes
import com.zipoapps.premiumhelper.d_2
import com.zipoapps.premiumhelper.ui.splash.PHSplashActivity
import q3.B_2
import q3.s_2
import r3.C_2

class SwitchedCallback(
    private val kind: Int,
    private val firstArg: Any,
    private val secondArg: Any
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                // The argument types depend on kind, so pairing the wrong arguments with a kind
                // fails here with ClassCastException.
                val lifecycle = firstArg as Lifecycle
                val observer = secondArg as LifecycleEventObserver
                lifecycle.addObserver(observer)
                // Returning this lets a disposable-effect caller remove the observer on dispose,
                // mirroring ObservePermissionEffect.
                object : DisposableEffectResult {
                    override fun dispose() {
                        lifecycle.removeObserver(observer)
                    }
                }
            }
            1 -> {
                val act = p1 as AppCompatActivity
                val rateMode = d_2.a_2.a().o.c()
                val callingActivity = firstArg as Activity
                val contracts = secondArg as EnumEntryMapping
                // Ordinal 1 passes the resolved theme and a RateDialogCallback to the helper.
                // Ordinals 0 and 2 launch contracts directly. Any other ordinal throws.
                when (rateMode.ordinal) {
                    1 -> {
                        val premiumHelper = d_2.a_2.a()
                        val theme = ActivityThemes.resolve(callingActivity)
                        val callback = RateDialogCallback(2, contracts, callingActivity)
                        premiumHelper.o.f(act, theme, callback)
                    }
                    2, 0 -> {
                        contracts.launch(callingActivity, StartScreens4Callback(2, contracts, act))
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
                Unit
            }
            2 -> {
                val update = p1 as S6.a_2
                // Updates whose b field is not 3 are ignored, and the branch still returns Unit.
                if (update.b == 3) {
                    val logger = Xf.a_2.a
                    logger.o("PremiumHelper")
                    logger.a("UpdateManager: resuming update flow $update")
                    val options = S6.c_2.c()
                    (firstArg as S6.b_2).a(update, secondArg as PHSplashActivity, options)
                    d_2.a_2.a().f()
                }
                Unit
            }
            3 -> {
                val controller: s_2 = firstArg as B_2
                val owner = secondArg as LifecycleOwner
                val state = controller.b
                // A repeated owner is a no-op. A new owner causes the observer to be detached from
                // the previous owner's lifecycle, if there is one, before it is attached to the
                // new one, so it is not left on the old lifecycle.
                if (owner != state.n) {
                    val previousOwner = state.n
                    val observer = state.r
                    previousOwner?.lifecycle?.removeObserver(observer)
                    state.n = owner
                    owner.lifecycle.addObserver(observer)
                }
                C_2()
            }
            else -> {
                val status = p1 as sc.w_2.b_2
                Ce.f_2.c(Ce.F_2.a(Ce.U_2.c), null, null, sc.c_2(status, secondArg as sc.a_2, null), 3)
                (firstArg as () -> Any?).invoke()
                // The captured function runs for every status. Only RESULT_OK also logs
                // "First_consent_accepted".
                if (status.a == sc.w_2.c_2.RESULT_OK) {
                    d_2.a_2.a().k.u("First_consent_accepted")
                }
                Unit
            }
        }
    }
}
