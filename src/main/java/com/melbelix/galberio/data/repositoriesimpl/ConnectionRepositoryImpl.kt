/*
 * Tracks whether the device can reach the internet and publishes one MutableStateFlow that tells
 * the UI to show or hide a no-connection dialog. Synchronous checks, a default-network callback, a
 * background ping and a timed retry all write that flag. Reachability means the active network
 * reports connected and one ping exits with status zero. The UI must report the dialog's real
 * visibility through showDialog, since the callback reads it.
 */
package com.melbelix.galberio.data.repositoriesimpl

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import com.melbelix.galberio.domain.repository.ConnectionRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

class ConnectionRepositoryImpl(context: Context) : ConnectionRepository {
    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Set only by showDialog; the network callback reads it to skip redundant emits.
     */
    private var isShowing: Boolean = false
    private val isShowDialog = MutableStateFlow(false)
    private var jobPinging: Job? = null
    private var registeredCallback: ConnectivityManager.NetworkCallback? = null

    override fun isShowDialog() = isShowDialog

    override fun doWhenConnected(action: () -> Unit) {
        if (hasConnection()) {
            action.invoke()
            isShowDialog().tryEmit(false)
        } else {
            isShowDialog().tryEmit(true)
        }
    }

    override fun registerNetworkCallback(activity: Activity) {
        // Unregistering the previous callback first keeps at most one registered across repeated
        // calls.
        registeredCallback?.let { connectivityManager.unregisterNetworkCallback(it) }
        registeredCallback = null
        // The weak reference lets the system-held callback outlive a destroyed activity without
        // keeping it alive.
        val activityRef = WeakReference(activity)
        val networkCallback =
            object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    super.onAvailable(network)
                    // Only hides the dialog when the UI has reported it visible.
                    if (isShowing) isShowDialog().tryEmit(false)
                }

                override fun onLosing(
                    network: Network,
                    maxMsToLive: Int,
                ) {
                    super.onLosing(network, maxMsToLive)
                }

                override fun onLost(network: Network) {
                    super.onLost(network)
                    val activity = activityRef.get() ?: return
                    // Raises the dialog only if it is not already showing and the activity is
                    // still alive.
                    if (!isShowing) {
                        if (!activity.isFinishing) {
                            activity.runOnUiThread {
                                isShowDialog().tryEmit(true)
                            }
                        }
                    }
                }

                override fun onUnavailable() {
                    super.onUnavailable()
                }
            }
        connectivityManager.registerDefaultNetworkCallback(networkCallback)
        registeredCallback = networkCallback
    }

    override fun doPing(activity: Activity) {
        // A finished job reports isActive false, so a new ping can start once the previous one
        // ends.
        if (jobPinging?.isActive == true) return
        jobPinging =
            CoroutineScope(Dispatchers.IO).launch {
                if (!hasConnection()) {
                    if (!activity.isFinishing) {
                        activity.runOnUiThread {
                            isShowDialog().tryEmit(true)
                        }
                    }
                    return@launch
                }

                if (!pingWebsite()) {
                    if (!activity.isFinishing) {
                        activity.runOnUiThread {
                            isShowDialog().tryEmit(true)
                        }
                    }
                    return@launch
                }
            }
    }

    override fun onRetry(
        activity: Activity,
        connectedAction: () -> Unit,
        notConnectedAction: () -> Unit,
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            val startTime = System.currentTimeMillis()

            // Short-circuits, so no ping is run when no network is reported.
            val isConnected = hasConnection() && pingWebsite()

            val endTime = System.currentTimeMillis()
            val elapsedTime = endTime - startTime

            if (!activity.isFinishing) {
                if (isConnected) {
                    activity.runOnUiThread {
                        connectedAction.invoke()
                        isShowDialog().tryEmit(false)
                    }
                } else {
                    // Fast failures still wait 300 ms, so a 40 ms check reports after about 340
                    // ms. notConnectedAction then runs on the IO coroutine, not the UI thread.
                    if (elapsedTime < 300) {
                        delay(300)
                    }
                    notConnectedAction.invoke()
                }
            }
        }
    }

    override fun showDialog(isShowDialog: Boolean) {
        this.isShowing = isShowDialog
    }

    private fun hasConnection(): Boolean {
        val networkInfo = connectivityManager.activeNetworkInfo
        return networkInfo?.isConnected == true
    }

    private fun pingWebsite(): Boolean {
        // Blocks until the single ping finishes, so it must stay off the main thread. Exit code 0
        // means a reply arrived.
        return Runtime.getRuntime().exec("ping -c 1 google.com").waitFor() == 0
    }
}
