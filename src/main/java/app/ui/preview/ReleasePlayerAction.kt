/*
 * Builds a callback that marks playback stopped, releases the referenced player if one is set, and
 * then navigates up one screen.
 */
package app.ui.preview

import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import androidx.navigation.NavController
import kotlin.jvm.internal.Ref

private fun ReleasePlayerAction(playerRef: Ref.ObjectRef<ExoPlayer?>, resource: NavController, isPlaying: MutableState<Boolean>): () -> Unit {
    val onReleasePlayer: () -> Unit = {
        isPlaying.value = false
        playerRef.element?.release()
        resource.navigateUp()

        Unit
    }
    return onReleasePlayer
}
