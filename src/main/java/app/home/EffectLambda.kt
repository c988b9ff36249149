/*
 * Packs three effect bodies into one Function1 object, chosen by kind. target and callback are
 * cast to whatever type that branch needs.
 */
package app.home

import androidx.compose.foundation.lazy.LazyListState
import androidx.media3.exoplayer.ExoPlayer
import app.common.RemoveListenerResult
import app.rate.RateHelper
import app.shared.ListStateDisposeResult
import app.ui.content.PlayerEventListener
import com.zipoapps.premiumhelper.ui.rate.f_2

class EffectLambda(
    private val kind: Int,
    private val target: Any,
    private val callback: Any,
) : Function1<Any?, Any?> {

    override fun invoke(scope: Any?): Any? {
        return when (kind) {
            // Kind 0 ignores the argument and returns a dispose result built from the view model
            // and the list state.
            0 -> {
                ListStateDisposeResult(
                    1,
                    target as GalleryViewModel,
                    callback as LazyListState
                )
            }

            1 -> {
                (target as ExoPlayer).run {
                    val l = PlayerEventListener(callback as (Any) -> Unit)
                    addListener(l)
                    RemoveListenerResult(1, this, l)
                }
            }

            else -> {
                // Any other kind treats the argument as a result value. Any value except NONE
                // marks the result as received before RateHelper handles it.
                val result = scope as f_2.c_2
                com.zipoapps.premiumhelper.d_2.a_2.a().p.d.c()
                (target as RateHelper).apply {
                    rateResultReceived = result != f_2.c_2.NONE
                    RateHelper.handleRateResult(this, callback as androidx.fragment.app.s_2, 2)
                }
                Unit
            }
        }
    }
}
