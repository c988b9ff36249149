/*
 * Drives MainActivity's Compose UI through onboarding and the paywalls. Virtual time is moved by
 * hand: waitFor advances the main clock 500 ms per poll until a node appears, and click adds a
 * further second before tapping. Routes are read from the activity's navigationHelper. publish
 * overrides remote-config values by replacing the cached defaults. The cleanup rule has the lower
 * order, so it wraps the compose rule and resets Apphud and the app process only after the
 * activity has closed.
 */
package com.melbelix.galberio.onboarding

import com.melbelix.galberio.resetAppProcess
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.NavHostController
import com.apphud.sdk.Apphud
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.melbelix.galberio.R
import com.melbelix.galberio.data.constants.START_VORONKA_SCREEN_TAG
import com.melbelix.galberio.data.constants.openPaywall
import com.melbelix.galberio.data.constants.openPaywallWithTimer
import com.melbelix.galberio.data.remote_config.RemoteConfigManager
import com.melbelix.galberio.domain.repository.SharedPreferencesRepository
import com.melbelix.galberio.presentation.MainActivity
import com.melbelix.galberio.presentation.ui.navigation.Screens
import org.json.JSONObject
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** The first launch: start screens 1–6 to a paywall, and the paywalls on the billing stand-in. */
@RunWith(RobolectricTestRunner::class)
class OnboardingPaywallTest {
    /** Runs after the activity has closed, which still uses Koin and WorkManager. */
    @get:Rule(order = 0)
    val cleanup = object : ExternalResource() {
        override fun after() {
            Apphud.setPaidForTest(false)
            resetAppProcess()
        }
    }

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Resolved from the current Koin context on each access, since the context is rebuilt between
     * tests.
     */
    private val prefs: SharedPreferencesRepository get() = GlobalContext.get().get()

    /**
     * Runs once the UI is idle, so a pending navigation has settled. A null destination gives "",
     * which makes the startsWith assertions fail and print the empty route.
     */
    private fun route() = rule.runOnIdle { rule.activity.navigationHelper.currentDestination?.route.orEmpty() }

    /** Lets virtual time run (splash, delays, transitions) until a node matches. */
    private fun waitFor(matcher: SemanticsMatcher) = rule.waitUntil(120_000) {
        // Each poll pushes the virtual clock forward, so splash timers and delays only elapse
        // while this waits. The 120 s limit is wall-clock time.
        rule.mainClock.advanceTimeBy(500)
        rule.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty()
    }

    private fun text(text: String) = SemanticsMatcher("text contains $text") { node ->
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text.contains(text) }
    }

    /** A store price as the paywalls render it: the currency symbol, a space, the amount. */
    private val price = SemanticsMatcher("shows a price") { node ->
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { Regex("\\$ \\d+\\.\\d+").containsMatchIn(it.text) }
    }

    /** The close icon: clickable, with neither text nor description; first in the paywall's tree. */
    private val closeIcon = hasClickAction() and SemanticsMatcher("no text") { SemanticsProperties.Text !in it.config }

    private fun click(label: String) {
        waitFor(text(label))
        // The extra second lets entry animations finish before the tap. substring matching finds
        // the label inside a longer text.
        rule.mainClock.advanceTimeBy(1000)
        rule.onNodeWithText(label, substring = true).performClick()
    }

    /** Resource text as the screens draw it: titles and buttons are upper-cased. */
    private fun upper(id: Int) = rule.activity.getString(id).uppercase()

    private fun runOnboarding() {
        // Screens 1–5 share the continue button; screen 6 is handled after the loop because its
        // button label differs.
        val titles = listOf(
            R.string.start_screen_title_1, R.string.start_screen_title_2, R.string.start_screen_title_3,
            R.string.start_screen_title_4, R.string.start_screen_title_5
        )
        for (title in titles) {
            waitFor(text(upper(title)))
            click(upper(R.string.label_continue))
        }
        waitFor(text(upper(R.string.start_screen_title_6)))
        click(upper(R.string.voronka_last_btn_1))
    }

    private fun publish(vararg values: Pair<String, Any>) {
        // The cached defaults then hold only the given keys, replacing anything loaded from the
        // XML resource.
        Firebase.remoteConfig.defaultsCache.put(
            ConfigContainer.newBuilder().replaceConfigsWith(JSONObject(mapOf(*values))).build()
        )
    }

    /** Opens a paywall as the app does and waits, past the entry fade, for its products. */
    private fun show(open: (NavHostController) -> Unit) {
        rule.runOnIdle { open(rule.activity.navigationHelper) }
        rule.mainClock.advanceTimeBy(1000)
        waitFor(price)
    }

    @Test
    fun onboardingRunsScreenByScreenToThePaywall() {
        runOnboarding()
        waitFor(price)
        // The remote config default names paywall 7.
        assertTrue(route(), route().startsWith(Screens.Paywall7.route))
        assertTrue(prefs.getStartScreensWatchedState())
    }

    @Test
    fun paidUserSkipsThePaywallAfterOnboarding() {
        Apphud.setPaidForTest(true)
        runOnboarding()
        rule.mainClock.advanceTimeBy(1000)
        assertTrue(route(), route().startsWith(Screens.Main.route))
    }

    @Test
    fun eachPaywallRouteShowsProducts() {
        // Each pass republishes the setting and reopens a paywall from wherever the previous one
        // left the navigation, then checks the route follows the number, e.g. 4 gives
        // "paywall4_route".
        for (n in listOf(1L, 4L, 5L, 6L, 7L)) {
            publish("PAYWALL_TO_SHOW_5" to n)
            // Benefits rather than the endlessly scrolling social proofs on paywalls 1 and 6.
            prefs.setNewPaywallComponent(1)
            show { openPaywall(it, "test") }
            assertTrue(route(), route().startsWith("paywall${n}_route"))
        }
        // The timer variant is expected on Paywall2's route whatever PAYWALL_TO_SHOW_5 holds.
        show { openPaywallWithTimer(it, "test", null) }
        assertTrue(route(), route().startsWith(Screens.Paywall2.route))
    }

    @Test
    fun unpaidPurchaseAndRestoreKeepThePaywallOpen() {
        show { openPaywall(it, "test") }
        // The purchase button's label comes from remote config and is drawn upper-cased.
        click(RemoteConfigManager.getButtonTextPaywall7().uppercase())
        rule.mainClock.advanceTimeBy(1000)
        click(rule.activity.getString(R.string.restore))
        rule.mainClock.advanceTimeBy(1000)
        // The purchase fails, the fallback restore finds nothing: the paywall shows its products again.
        waitFor(price)
        assertTrue(route(), route().startsWith(Screens.Paywall7.route))
        assertFalse(Apphud.hasActiveSubscription())
    }

    @Test
    fun closingThePaywallAfterOnboardingOpensMain() {
        show { openPaywall(it, START_VORONKA_SCREEN_TAG) }
        // Three seconds of virtual time pass before the close icon is looked up and tapped.
        rule.mainClock.advanceTimeBy(3000)
        rule.onAllNodes(closeIcon).onFirst().performClick()
        assertTrue(route(), route().startsWith(Screens.Main.route))
    }
}
