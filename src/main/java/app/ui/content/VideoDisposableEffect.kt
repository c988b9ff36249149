/*
 * Cleanup returned from the video DisposableEffects, releasing the ExoPlayer and unregistering the
 * lifecycle observer on dispose.
 */
package app.ui.content

import android.util.Log
import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.exoplayer.ExoPlayer

class VideoDisposableEffect(
    private val player: ExoPlayer,
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {

    override fun dispose() {
        Log.d("start_screen", "onDispose")
        // A released player cannot be prepared again.
        player.release()
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
