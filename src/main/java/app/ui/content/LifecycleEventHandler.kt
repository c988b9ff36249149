/*
 * Reacts to lifecycle events in one of two ways chosen by kind. Kind 0 treats target as an
 * ExoPlayer, pausing it on ON_PAUSE and resuming it on ON_RESUME; any other kind writes the
 * event's target state into target and its entries.
 */
package app.ui.content

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.exoplayer.ExoPlayer

class LifecycleEventHandler(private val target: Any, private val kind: Int) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // target is cast on every event, so a target of the wrong type for kind throws
        // ClassCastException at the first event rather than at construction.
        when (kind) {
            0 -> {
                val mExoPlayer = target as ExoPlayer
                when (event) {
                    Lifecycle.Event.ON_PAUSE -> {
                        Log.d("start_screen", "ON_PAUSE")
                        mExoPlayer.pause()
                    }
                    Lifecycle.Event.ON_RESUME -> {
                        Log.d("start_screen", "ON_RESUME")
                        mExoPlayer.play()
                    }
                    else -> {}
                }
            }
            else -> {
                val h = target as t3.h_2
                h.q = event.targetState
                // Entries are visited only when c is set, and each one gets the new state before
                // its b() call.
                if (h.c != null)
                    for (entry in ce.t_2.I0(h.f)) {
                        entry.i.a.e = event.targetState
                        entry.i.d = event.targetState
                        entry.i.b()
                    }
            }
        }
    }
}
