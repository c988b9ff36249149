/*
 * Declares Activity-based connectivity handling, with callbacks for the connected and
 * not-connected cases and a mutable boolean flow that controls dialog visibility.
 */
package com.melbelix.galberio.domain.repository

import android.app.Activity
import kotlinx.coroutines.flow.MutableStateFlow

interface ConnectionRepository {
    fun registerNetworkCallback(activity: Activity)
    fun doPing(activity: Activity)
    fun doWhenConnected(action: () -> Unit)
    fun onRetry(
        activity: Activity,
        connectedAction: () -> Unit,
        notConnectedAction: () -> Unit
    )
    fun showDialog(isShowDialog: Boolean)
    fun isShowDialog(): MutableStateFlow<Boolean>
}
