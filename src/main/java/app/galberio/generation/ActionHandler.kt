/*
 * Acts as a one-argument callback whose branch is picked by kind: 0 pairs a swap success output
 * with the incoming string as the view model's UI state, and any other kind records the rating
 * choice and finishes the rating flow.
 */
package app.galberio.generation

import app.galberio.swap.SwapResult
import app.rating.RatingHost
import com.zipoapps.premiumhelper.ui.rate.f_2

class ActionHandler(
    private val kind: Int,
    private val target: Any,
    private val payload: Any,
) : Function1<Any?, Unit> {
    /**
     * target, payload and p1 must have the types the chosen kind expects, or the casts throw
     * ClassCastException.
     */
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val arg = p1 as String
                (target as GenerationViewModel).uiState.value =
                    ControlBlockHelper(
                        (payload as SwapResult.SwapSuccess).output,
                        arg
                    )
            }

            else -> {
                val rate = p1 as f_2.c_2
                val host = target as RatingHost
                host.rateHandled = rate != f_2.c_2.NONE
                RatingHost.finishFlow(host, payload as androidx.fragment.app.s_2, 2)
            }
        }
    }
}
