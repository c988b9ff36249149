/*
 * Test helpers shared across packages. startAppToHome launches MainActivity past the splash to the
 * home tab and can swap in Remote Config values. waitFor polls while draining the main looper, and
 * route reads the current navigation destination. startAppToHome needs Koin running already,
 * because it writes the onboarding flag before the launch.
 */
package com.melbelix.galberio.home

import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.melbelix.galberio.R
import com.melbelix.galberio.domain.repository.SharedPreferencesRepository
import com.melbelix.galberio.presentation.MainActivity
import org.json.JSONObject
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf

/**
 * Starts the app as a user who has passed onboarding (the flag the splash reads) and waits for the
 * main screen's home tab. remoteValues become Remote Config values before the home tab reads them.
 */
fun ComposeTestRule.startAppToHome(remoteValues: Map<String, String> = emptyMap()): ActivityScenario<MainActivity> {
    // Written before launch, because the splash reads the flag as soon as it starts.
    GlobalContext.get().get<SharedPreferencesRepository>().setStartScreensWatched()
    val scenario = ActivityScenario.launch(MainActivity::class.java)
    if (remoteValues.isNotEmpty()) {
        // MainActivity has just loaded the XML defaults; these replace them, as published values would.
        FirebaseRemoteConfig.getInstance().defaultsCache.put(
            ConfigContainer.newBuilder().replaceConfigsWith(JSONObject(remoteValues)).build()
        )
    }
    val homeTab = ApplicationProvider.getApplicationContext<Context>().getString(R.string.tab_swap_face)
    val atHome = { onAllNodesWithText(homeTab).fetchSemanticsNodes().isNotEmpty() }
    // The splash's progress bar takes up to ~10 s; stop soon after home shows (its banner turns every 6.5 s).
    while (!atHome() && mainClock.currentTime < 30_000) mainClock.advanceTimeBy(250)
    // Then waits in real time, up to 60 s, in case home appears only after posted callbacks run.
    waitFor(atHome)
    return scenario
}

/** Waits, letting the main looper run (callbacks posted from background jobs), until condition holds. */
fun ComposeTestRule.waitFor(condition: () -> Boolean) = waitUntil(60_000) {
    // Drains the main looper on every poll, so callbacks posted there from background jobs run
    // before the check.
    shadowOf(Looper.getMainLooper()).idle()
    condition()
}

/** The outer navigation's current route pattern. */
fun ActivityScenario<MainActivity>.route(): String {
    var route = ""
    // onActivity runs the block on the main thread and returns after it, so route is set when
    // read. An empty string means there is no destination.
    onActivity { route = it.navigationHelper.currentDestination?.route.orEmpty() }
    return route
}
