package app.ui4

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import app.player.ui.ConfirmEvent
import app.player.ui.DismissEvent

// Mode 0 stores the measured size, mode 1 clears the flag, any other mode sets it.
class StateUpdateLambda(val target: MutableState<Any?>, val mode: Int) : (Any?) -> kotlin.Unit {
  /**
   * Each branch casts the argument to the type its mode expects. A mismatched mode and argument
   * throws ClassCastException.
   */
  override fun invoke(argument: Any?) {
    when(this.mode) {
        0 ->  {
          // Stores the measured size of the layout, not the coordinates object.
          this.target.value = (argument as LayoutCoordinates).size
        }
        1 ->  {
          argument as DismissEvent
          this.target.value = false
        }
        else ->  {
          argument as ConfirmEvent
          this.target.value = true
        }
      }
  }
}
