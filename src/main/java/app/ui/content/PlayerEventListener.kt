/*
 * Reports player errors as code 10 and the first rendered frame as code 26 through onEvent.
 */
package app.ui.content

import androidx.media3.common.PlaybackException
import androidx.media3.common.Player

class PlayerEventListener(private val onEvent: (Int) -> Unit) : Player.Listener {
    override fun onPlayerError(error: PlaybackException) = onEvent(10)
    override fun onRenderedFirstFrame() = onEvent(26)
}
