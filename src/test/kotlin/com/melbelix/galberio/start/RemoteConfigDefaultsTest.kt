/*
 * Checks the remote-config values the app reads before any fetch. One test pre-sets a returning
 * user in SharedPreferencesRepository, launches MainActivity so the XML defaults load, then lets
 * the splash pick a paywall. The other overwrites the defaults cache with badly typed entries and
 * reads through RemoteConfigManager, whose getters replace a 0 or blank result with their own
 * defaults.
 */
package com.melbelix.galberio.start

import com.melbelix.galberio.resetAppProcess
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.remoteConfig
import com.melbelix.galberio.data.remote_config.RemoteConfigManager
import com.melbelix.galberio.domain.repository.SharedPreferencesRepository
import com.melbelix.galberio.presentation.MainActivity
import com.melbelix.galberio.presentation.ui.navigation.Screens
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** The remote-config defaults: from the XML resource through MainActivity, and the code's fallbacks. */
@RunWith(RobolectricTestRunner::class)
class RemoteConfigDefaultsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() {
        resetAppProcess()
    }

    @Test
    fun xmlDefaultsChooseThePaywallOfAReturningUser() {
        // Set before launch, so the splash reads them on its first run.
        val prefs: SharedPreferencesRepository = GlobalContext.get().get()
        prefs.setStartScreensWatched()
        repeat(2) { prefs.increaseSessionCount() }

        // use closes the scenario even when an assertion fails, before tearDown resets the
        // process.
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            // Before any fetch, the values are the XML's (PAYWALL_TO_SHOW_5 = 7 there).
            assertEquals(7L, Firebase.remoteConfig.getLong("PAYWALL_TO_SHOW_5"))
            assertEquals("Continue", RemoteConfigManager.getButtonTextPaywall7())
            assertEquals(
                listOf("Trending", "Bikini", "Superhero"),
                RemoteConfigManager.getImagesForPresetOnMain().categories.map { it.categoryTitle }
            )

            // Second session, start screens seen, no subscription: the splash opens that paywall.
            compose.mainClock.advanceTimeBy(12_000)
            compose.waitForIdle()
            scenario.onActivity {
                val route = it.navigationHelper.currentDestination?.route.orEmpty()
                assertTrue(route, route.startsWith(Screens.Paywall7.route))
            }
        }
    }

    @Test
    fun wrongTypedOrMissingValuesFallBackToTheCodeDefaults() {
        // Only these three keys exist in the cache afterwards; every other key reads as missing.
        val defaults = JSONObject(
            mapOf("PAYWALL_TO_SHOW_5" to "seven", "NSFW_PROBABILITY" to "high", "KEY_VIDEOS_CONFIG_2" to " ")
        )
        Firebase.remoteConfig.defaultsCache.put(ConfigContainer.newBuilder().replaceConfigsWith(defaults).build())

        // A number that does not parse reads as 0, which the code replaces by its own default.
        assertEquals(7L, RemoteConfigManager.getPaywallToShow())
        assertEquals(0.7, RemoteConfigManager.getNsfwProbability(), 0.0)
        // A missing key does the same, and a blank JSON value gives the bundled file.
        assertEquals(5L, RemoteConfigManager.getCustomSwapItemInterval())
        assertEquals(3, RemoteConfigManager.getVideosList().videos.size)
    }
}
