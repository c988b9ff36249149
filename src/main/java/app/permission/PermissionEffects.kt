/*
 * Adds a PermissionResumeObserver to the current lifecycle so the notification status is rechecked
 * on the chosen event. The observer is removed when the composable leaves, or when the lifecycle
 * or observer changes.
 */
package app.permission

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle

@Composable
fun ObservePermissionEffect(
    permissionState: PermissionState,
    targetEvent: Lifecycle.Event = Lifecycle.Event.ON_RESUME
) {
    // This is keyed only on permissionState, so changing targetEvent alone keeps the observer
    // built with the old event.
    val permissionLifecycleObserver = remember(permissionState) {
        PermissionResumeObserver(targetEvent, permissionState)
    }
    val lifecycle = LocalLifecycleOwner.current.lifecycle

    DisposableEffect(lifecycle, permissionLifecycleObserver) {
        lifecycle.addObserver(permissionLifecycleObserver)
        onDispose { lifecycle.removeObserver(permissionLifecycleObserver) }
    }
}
