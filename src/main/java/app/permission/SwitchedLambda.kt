/*
 * A kind-switched lambda holding five separate callbacks: a permission-result handler, a
 * generation-success writer, a player-observer effect, a history-path setter and a gallery-image
 * insert. Each branch casts its two captured arguments and the single input to the types it needs,
 * so a mismatched kind fails with ClassCastException.
 */
package app.permission

import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner
import androidx.media3.exoplayer.ExoPlayer
import androidx.sqlite.SQLiteConnection
import app.cache.GalleryImageEntity
import app.dao.GalleryImageDaoImpl
import app.events.PlayerEventObserver
import app.galberio.generation.GenerationSuccess
import app.galberio.generation.GenerationViewModel
import app.player.PlayerEffectResult
import app.presentation.history.FaceHistoryViewModel
import app.swap.SwapResult

class SwitchedLambda(
    private val kind: Int,
    private val firstArg: Any,
    private val secondArg: Any
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                val isGranted = p1 as Boolean
                val permissionState = firstArg as PermissionState
                // The status is reread rather than derived from isGranted, so a Denied result also
                // carries the current rationale flag. The raw boolean is still forwarded to the
                // caller's callback afterwards.
                val status = permissionState.checkPermission()
                permissionState.statusState.value = status
                (secondArg as (Boolean) -> Any?).invoke(isGranted)
                Unit
            }
            1 -> {
                val uri = p1 as String
                val viewModel = firstArg as GenerationViewModel
                // Pairs the success data captured when the lambda was built with the uri received
                // now.
                viewModel.uiState.value = GenerationSuccess((secondArg as SwapResult.Success).data, uri)
                Unit
            }
            2 -> {
                val player = secondArg as ExoPlayer
                val observer = PlayerEventObserver(player, 1)
                val owner = firstArg as LifecycleOwner
                owner.lifecycle.addObserver(observer)
                // Same shape as SwitchedEffect's player branch, but with a PlayerEventObserver and
                // 0 as the final argument.
                PlayerEffectResult(player, owner, observer, 0)
            }
            3 -> {
                val name = p1 as String
                val pathState = secondArg as MutableState<String>
                pathState.value = name
                // The state is written first, so both register and the timestamp update use the
                // new name.
                val value = pathState.value
                val historyItem = firstArg as FaceHistoryViewModel
                historyItem.imageStore.register(value)
                historyItem.updateLastUseTimestamp(pathState.value)
                Unit
            }
            else -> {
                val connection = p1 as SQLiteConnection
                (firstArg as GalleryImageDaoImpl).insertAdapter.insert(connection, secondArg as GalleryImageEntity)
                Unit
            }
        }
    }
}
