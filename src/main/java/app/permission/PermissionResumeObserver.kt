/*
 * Refreshes a PermissionState when the configured lifecycle event arrives. It writes the result of
 * checkPermission into the state's Compose value, which recomposes anything that reads status.
 */
package app.permission

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionStatus

@OptIn(ExperimentalPermissionsApi::class)
class PermissionResumeObserver(
    private val targetEvent: Lifecycle.Event,
    private val permissionState: PermissionState
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Once Granted, events are ignored. A Denied status is rechecked on every matching event.
        if (event == targetEvent && permissionState.status != PermissionStatus.Granted) {
            permissionState.statusState.value = permissionState.checkPermission()
        }
    }
}
