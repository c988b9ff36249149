/*
 * Click action that reads the current string state, the Uri state and the FlagReader flag at call
 * time. It passes them, with the ad host and view models, to onGenerateClicked. The Boolean result
 * comes back through StateUpdateHandler mode 0, which writes it into resultState.
 */
package app.galberio

import X.i0_2
import android.app.Activity
import android.content.Context
import android.net.Uri
import app.presentation.history.AccountViewModel
import app.presentation.history.PickerViewModel
import flags.FlagReader
import q3.B_2

class SwapScreenAction(
    val context: Context,
    val activity: Activity,
    val adsHost: B_2,
    val manager: AccountViewModel,
    val provider: PickerViewModel,
    val valueState: i0_2<String>,
    val uriState: i0_2<Uri>,
    val resultState: i0_2<Any?>,
) : () -> Unit {
    override fun invoke() {
        onGenerateClicked(context, activity, valueState.value, uriState.value, FlagReader.isEnabled(), adsHost, manager, provider, StateUpdateHandler(resultState, 0))
    }
}
