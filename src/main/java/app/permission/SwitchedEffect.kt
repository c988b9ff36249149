/*
 * An effect callback picked by kind. Kind 0 attaches an activity-result launcher to a
 * PermissionState for the effect's lifetime. Any other kind adds a PlayerLifecycleObserver for an
 * ExoPlayer to an owner's lifecycle and returns a PlayerEffectResult holding the player, owner and
 * observer.
 */
package app.permission

import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleOwner
import androidx.media3.exoplayer.ExoPlayer
import app.player.PlayerEffectResult
import app.video2.PlayerLifecycleObserver

class SwitchedEffect(
    private val kind: Int,
    private val firstArg: Any,
    private val secondArg: Any
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                val permissionState = firstArg as PermissionState
                // While this is set, requestPermission can launch. Clearing it on dispose makes
                // later calls throw rather than use a launcher from a finished effect.
                permissionState.permissionLauncher = secondArg as ActivityResultLauncher<String>?
                object : DisposableEffectResult {
                    override fun dispose() {
                        permissionState.permissionLauncher = null
                    }
                }
            }
            else -> {
                val player = secondArg as ExoPlayer
                val observer = PlayerLifecycleObserver(player)
                val owner = firstArg as LifecycleOwner
                owner.lifecycle.addObserver(observer)
                PlayerEffectResult(player, owner, observer, 1)
            }
        }
    }
}
