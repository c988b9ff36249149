/*
 * Runs one of two actions picked by kind and casts its three untyped fields to match that kind.
 * With kind 0 it launches DeleteGalleryItemsContinuation on the gallery view model for the
 * selected paths, then empties the selection and sets the owner flag to false. Any other kind
 * reads the stored rate_intent string and acts on it for the owning activity.
 */
package app.gallery

import X.MutableState
import androidx.appcompat.app.AppCompatActivity

class GalleryAction(
    val target: Any?,
    val state: Any?,
    val owner: Any?,
    val kind: Int,
) : Function0<Unit> {
    override fun invoke() {
        // 0: act on the selected images and clear the selection; otherwise: rate prompt
        when (kind) {
            0 -> {
                // Read before the state is emptied below, so the deletion receives the selection
                // as it was at the time of the action.
                val selected = (state as MutableState<List<String>>).value
                (target as GalleryViewModel).launch(
                    DeleteGalleryItemsContinuation(
                        target,
                        selected,
                        null,
                    ),
                )
                state.value = emptyList()
                (owner as MutableState<Boolean>).value = false
            }
            else -> {
                val premium = com.zipoapps.premiumhelper.d_2.a_2.a()
                val preferences = premium.k
                preferences.k(target as ad.c_2.a_2)
                val rateHelper = (state as ad.c_2).c
                val rateIntent = rateHelper.c(rateHelper, "rate_intent", "")
                val activity = owner as AppCompatActivity
                // An empty rate_intent leads to the happy_moment call with the activity's fragment
                // manager, positive leads to f_2.d with the activity, and any other value does
                // nothing.
                if (rateIntent.length == 0) {
                    state.a.e(activity.supportFragmentManager, -1, "happy_moment", com.zipoapps.premiumhelper.ui.rate.g_2())
                } else if (rateIntent == "positive") {
                    com.zipoapps.premiumhelper.ui.rate.f_2.d(activity, null)
                }
            }
        }
    }
}
