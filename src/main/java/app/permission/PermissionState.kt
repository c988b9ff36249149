/*
 * Keeps the POST_NOTIFICATIONS status in Compose state and lets callers request the permission.
 * The status is seeded by checkPermission at construction, and other code writes fresh results
 * into statusState. A launcher must be attached to permissionLauncher before requestPermission is
 * called.
 */
package app.permission

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionStatus

@OptIn(ExperimentalPermissionsApi::class)
class PermissionState(
    private val context: Context,
    private val activity: Activity
) {
    /**
     * This is assigned and cleared from outside. While it is null, requestPermission throws
     * IllegalStateException instead of doing nothing.
     */
    var permissionLauncher: ActivityResultLauncher<String>? = null
    val statusState: MutableState<PermissionStatus> = mutableStateOf(checkPermission())
    val status: PermissionStatus get() = statusState.value

    fun requestPermission() {
        permissionLauncher?.launch(Manifest.permission.POST_NOTIFICATIONS)
            ?: throw IllegalStateException("ActivityResultLauncher cannot be null")
    }

    /**
     * Returns Granted when the platform reports PERMISSION_GRANTED. Otherwise it returns Denied
     * with the activity's shouldShowRequestPermissionRationale flag for the same permission.
     */
    fun checkPermission(): PermissionStatus {
        return if (
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) ==
            PackageManager.PERMISSION_GRANTED
        ) PermissionStatus.Granted else PermissionStatus.Denied(
            ActivityCompat.shouldShowRequestPermissionRationale(
                activity,
                Manifest.permission.POST_NOTIFICATIONS
            )
        )
    }
}
