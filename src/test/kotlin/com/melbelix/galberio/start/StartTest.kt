/*
 * Checks the launcher start on a first launch. The splash's loading text shows before the first
 * start-screen title does; after the splash's virtual time runs out, the title is shown and the
 * loading text is gone.
 */
package com.melbelix.galberio.start

import com.melbelix.galberio.AppProcessRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.melbelix.galberio.R
import com.melbelix.galberio.presentation.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app's start: the launcher activity shows the splash, then a first launch goes to onboarding. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * Not a rule itself: the RuleChain below runs it inside AppProcessRule, so the process reset
     * follows the activity's close.
     */
    private val compose = createAndroidComposeRule<MainActivity>()

    /** Runs after the activity is closed: Koin and WorkManager are set up anew by the next FaceApp. */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(AppProcessRule()).around(compose)

    @Test
    fun splashThenFirstStartScreen() {
        val activity = compose.activity
        val title = activity.getString(R.string.start_screen_title_1)
        compose.onNodeWithText(activity.getString(R.string.loading)).assertExists()
        compose.onNodeWithText(title, ignoreCase = true).assertDoesNotExist()

        // The splash bar fills in 100 steps of 100 ms (20 ms once the config and paywall are in).
        compose.mainClock.advanceTimeBy(12_000)
        compose.waitForIdle()

        compose.onNodeWithText(title, ignoreCase = true).assertExists()
        compose.onNodeWithText(activity.getString(R.string.loading)).assertDoesNotExist()
    }
}
