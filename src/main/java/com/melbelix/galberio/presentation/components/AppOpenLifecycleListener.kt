/*
 * On each resume of the given lifecycle owner, this tries to show an app-open ad unless disabled,
 * then clears the returning-from-camera flag. The observer is added when the effect starts and
 * removed on disposal, after the caller's callback runs. Passing a new owner restarts the effect.
 */
package com.melbelix.galberio.presentation.components

import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.melbelix.galberio.data.ads.AppOpenAnManager
import com.melbelix.galberio.data.ext.findActivity
import com.melbelix.galberio.presentation.MainActivity

@Composable
fun AppOpenLifecycleListener(isDisabled : Boolean, lifecycleOwner : LifecycleOwner, onDispose : () -> Unit) {
    val context = LocalContext.current
    val activity = context.findActivity()
    // Updated state lets the observer, built once per owner, read the current disabled flag rather
    // than the one captured when it was registered.
    val currentIsDisabled = rememberUpdatedState(isDisabled)

    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    Log.d("app_open_tag", "ON_RESUME")
                    if (activity != null && !currentIsDisabled.value) {
                        // Any exception is swallowed here, including a failed cast when the host
                        // isn't the main activity.
                        try {
                            AppOpenAnManager.showAppOpen(activity as MainActivity) {
                            }
                        } catch (e: Exception) {
                        }
                    }
                    // Only the one return from an outside screen (picker, camera, share) is skipped.
                    AppOpenAnManager.returningFromCamera = false
                }

                else -> Unit
            }
        }

        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            Log.d("app_open_tag", "onDispose")
            onDispose()
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
}
