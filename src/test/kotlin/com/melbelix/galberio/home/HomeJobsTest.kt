/*
 * Launches the app to home with startAppToHome and checks the home tab, the category screen,
 * switching bottom tabs, double back to exit, and the daily free-swap counters. PRESETS, passed as
 * remote values, gives the home tab known categories. Ads counters are seeded in
 * AdsSharedPreferencesRepository before launch, so the app's start logic sees yesterday's date.
 * Apphud.setPaidForTest decides whether the daily reset applies.
 */
package com.melbelix.galberio.home

import com.melbelix.galberio.resetAppProcess
import android.content.Context
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.apphud.sdk.Apphud
import com.melbelix.galberio.R
import com.melbelix.galberio.domain.repository.AdsSharedPreferencesRepository
import com.melbelix.galberio.domain.repository.SharedPreferencesRepository
import com.melbelix.galberio.presentation.MainActivity
import com.melbelix.galberio.presentation.ui.navigation.Screens
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Main screen, home tab and category screen, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val context: Context get() = ApplicationProvider.getApplicationContext()
    private fun text(id: Int) = context.getString(id)

    @After
    fun tearDown() {
        // Cleared after every test, because aSubscriberKeepsTheDailyCounters turns the paid flag
        // on.
        Apphud.setPaidForTest(false)
        resetAppProcess()
    }

    @Test
    fun homeShowsBannerAndCategoriesAndTheBannerOpensCustomSwap() {
        // SHOULD_SHOW_BANNER is added to the preset config, and this test then taps the banner's
        // button.
        compose.startAppToHome(PRESETS + ("SHOULD_SHOW_BANNER" to "2"))
        compose.onNodeWithText(text(R.string.tab_swap_face)).assertIsSelected()
        // Bikini exists only in PRESETS, so its title shows the remote values replaced the
        // defaults.
        compose.onNodeWithText("Bikini").assertExists()

        // The first slide's button (a button with no text) opens the custom swap tab.
        val bannerButton = SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button) and
            hasClickAction() and !hasText("", substring = true)
        // hasText with an empty substring matches any node that has text, so the negation leaves
        // only buttons without a label.
        compose.onAllNodes(bannerButton).onFirst().performClick()
        compose.onNodeWithText(text(R.string.tab_custom_Swap)).assertIsSelected()
    }

    @Test
    fun seeAllOpensTheCategoryAndATemplateOpensItsPreview() {
        val scenario = compose.startAppToHome(PRESETS)
        // The second category's title holds an ampersand, which both routes carry whole.
        compose.onAllNodesWithText(text(R.string.see_all))[1].performClick()
        compose.waitFor { scenario.route().startsWith(Screens.Category.route) }
        // Lets the new back stack entry settle before its arguments are read.
        compose.waitForIdle()
        assertEquals("Heroes & Villains", scenario.category())

        // A clickable node inside a node that supports scroll-to-index, the category's list, is
        // taken as a template tile.
        compose.onAllNodes(hasClickAction() and hasAnyAncestor(hasScrollToIndexAction())).onFirst().performClick()
        compose.waitFor { scenario.route().startsWith(Screens.TemplatePreview.route) }
        // The category argument reaches the preview unchanged, ampersand included.
        assertEquals("Heroes & Villains", scenario.category())
    }

    private fun ActivityScenario<MainActivity>.category(): String? {
        var category: String? = null
        // Reads the category argument of the current back stack entry on the main thread. It is
        // null when there is no entry or no such argument.
        onActivity { category = it.navigationHelper.currentBackStackEntry?.arguments?.getString("category") }
        return category
    }

    @Test
    fun tabsSwitchAndBackTwiceExits() {
        val scenario = compose.startAppToHome()
        val prefs = GlobalContext.get().get<SharedPreferencesRepository>()
        // The badge shows its label upper-cased, and useUnmergedTree reaches the text inside the
        // merged tab node.
        val customSwapBadge = text(R.string.label_top).uppercase()
        compose.onNodeWithText(customSwapBadge, useUnmergedTree = true).assertExists()

        compose.onNodeWithText(text(R.string.tab_custom_Swap)).performClick()
        compose.onNodeWithText(text(R.string.tab_custom_Swap)).assertIsSelected()
        compose.onNodeWithText(customSwapBadge, useUnmergedTree = true).assertDoesNotExist()
        // Opening the custom swap tab also clears the stored badge flag, not just the visible
        // badge.
        assertFalse(prefs.getCustomSwapBadgeVisibility())

        compose.onNodeWithText(text(R.string.tab_gallery)).performClick()
        compose.onNodeWithText(text(R.string.tab_gallery)).assertIsSelected()
        compose.onNodeWithText(text(R.string.tab_swap_face)).performClick()
        compose.onNodeWithText(text(R.string.tab_swap_face)).assertIsSelected()

        // The first back press only shows the exit toast, and the activity finishes on the second
        // press.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        assertEquals(text(R.string.tap_again_to_exit), ShadowToast.getTextOfLatestToast())
        scenario.onActivity {
            assertFalse(it.isFinishing)
            it.onBackPressedDispatcher.onBackPressed()
            assertTrue(it.isFinishing)
        }
    }

    @Test
    fun aNewDayResetsTheDailyFreeSwapsOfAFreeUser() {
        val ads = GlobalContext.get().get<AdsSharedPreferencesRepository>()
        startOnTheDayAfterSwaps(ads)
        // Both counts that startOnTheDayAfterSwaps raised to 1 are back at 0.
        assertEquals(0, ads.getCountOfFreeNewDayGeneration())
        assertEquals(0, ads.getCountOfAdsNewDayGeneration())
        // The new day also switches on the next-day strategy and stores today's date.
        assertTrue(ads.getUseNextDayStrategy())
        assertEquals(day(0), ads.getLastAdsStrategyDate())
    }

    @Test
    fun aSubscriberKeepsTheDailyCounters() {
        Apphud.setPaidForTest(true)
        val ads = GlobalContext.get().get<AdsSharedPreferencesRepository>()
        startOnTheDayAfterSwaps(ads)
        // For a subscriber nothing resets: the free count stays 1 and the date stays yesterday.
        assertEquals(1, ads.getCountOfFreeNewDayGeneration())
        assertEquals(day(-1), ads.getLastAdsStrategyDate())
    }

    /**
     * Seeds yesterday's date and one free and one ads generation before launch, so the app
     * compares dates on its first start.
     */
    private fun startOnTheDayAfterSwaps(ads: AdsSharedPreferencesRepository) {
        ads.setLastAdsStrategyDate(day(-1))
        ads.increaseCountOfFreeNewDayGeneration()
        ads.increaseCountOfAdsNewDayGeneration()
        compose.startAppToHome()
        compose.waitForIdle()
    }

    /**
     * Shifts now by whole 86,400,000 ms days and formats the result as yyyy-MM-dd. For example, -1
     * gives yesterday and 0 gives today.
     */
    private fun day(offset: Int): String =
        SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(System.currentTimeMillis() + offset * 86_400_000L))

    /**
     * PRESETS has one free and one premium template under Bikini and one under Heroes & Villains,
     * whose ampersand the category test relies on.
     */
    private companion object {
        // Template links go to a closed local port, so the images simply fail to load.
        val PRESETS = mapOf(
            "KEY_PRESET_CONFIG" to """{"categories":[
                {"category_title":"Bikini","images":[
                    {"presetLink":"http://localhost:9/bikini1.jpg","previewLink":null,"premium":0,"gender":0},
                    {"presetLink":"http://localhost:9/bikini2.jpg","previewLink":null,"premium":1,"gender":0}]},
                {"category_title":"Heroes & Villains","images":[
                    {"presetLink":"http://localhost:9/hero1.jpg","previewLink":null,"premium":0,"gender":1}]}]}"""
        )
    }
}
