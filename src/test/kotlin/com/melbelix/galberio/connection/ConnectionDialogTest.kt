/*
 * Drives MainActivity's connection dialog by changing Robolectric's network state and calling the
 * registered network callbacks by hand, then waits on the semantics tree for the dialog text. The
 * rule order keeps cleanup outside the activity rule.
 */
package com.melbelix.galberio.connection

import com.melbelix.galberio.AppProcessRule
import android.net.ConnectivityManager
import android.net.NetworkInfo
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.melbelix.galberio.R
import com.melbelix.galberio.presentation.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkInfo

/** Offline the app covers its screens with the connection dialog; the network's return lifts it. */
@RunWith(RobolectricTestRunner::class)
class ConnectionDialogTest {
    /** Runs after the activity has closed, which still uses Koin and WorkManager. */
    @get:Rule(order = 0)
    val cleanup = AppProcessRule()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    /** Switches Robolectric's network and tells the app's network callbacks, on the main thread. */
    private fun setOnline(online: Boolean) = rule.runOnUiThread {
        val manager = rule.activity.getSystemService(ConnectivityManager::class.java)
        val state = if (online) NetworkInfo.State.CONNECTED else NetworkInfo.State.DISCONNECTED
        val detailed = if (online) NetworkInfo.DetailedState.CONNECTED else NetworkInfo.DetailedState.DISCONNECTED
        // Code that reads the active network info sees the new state.
        shadowOf(manager).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(detailed, ConnectivityManager.TYPE_WIFI, 0, online, state)
        )
        // The same network id is used for both calls, so a loss matches the earlier availability.
        val network = ShadowNetwork.newInstance(1)
        // Only callbacks the app has registered by this point get the event.
        shadowOf(manager).networkCallbacks.forEach {
            if (online) it.onAvailable(network) else it.onLost(network)
        }
    }

    @Test
    fun dialogShowsOfflineAndLeavesWhenTheNetworkReturns() {
        val noInternet = rule.activity.getString(R.string.dialog_no_internet_desc)
        setOnline(false)
        // The dialog is up as soon as the loss is reported.
        rule.onNodeWithText(noInternet).assertIsDisplayed()

        // Retrying while still offline keeps the dialog.
        rule.onNodeWithText(rule.activity.getString(R.string.reconnect)).performClick()
        // Waits until exactly one dialog text is present after the retry, so the dialog stayed and
        // was not duplicated.
        rule.waitUntil(2_000) { rule.onAllNodesWithText(noInternet).fetchSemanticsNodes().size == 1 }

        setOnline(true)
        // Gone once the network is reported back.
        rule.waitUntil(2_000) { rule.onAllNodesWithText(noInternet).fetchSemanticsNodes().size == 0 }
    }
}
