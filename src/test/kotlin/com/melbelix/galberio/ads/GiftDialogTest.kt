/*
 * Checks that the gift flag set in GiftToolbarRepository brings up the gift dialog over
 * MainActivity and that its reward button removes it.
 */
package com.melbelix.galberio.ads

import com.melbelix.galberio.AppProcessRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.melbelix.galberio.R
import com.melbelix.galberio.domain.repository.GiftToolbarRepository
import com.melbelix.galberio.presentation.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** The gift a paywall leaves behind shows over the app and is taken once. */
@RunWith(RobolectricTestRunner::class)
class GiftDialogTest {
    /**
     * Order 0 makes this the outer rule, so the reset runs only after the activity rule has closed
     * MainActivity.
     */
    @get:Rule(order = 0)
    val cleanup = AppProcessRule()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun giftLeftByAPaywallShowsAndIsTakenOnce() {
        val title = rule.activity.getString(R.string.dialog_gift_title)
        rule.onNodeWithText(title).assertDoesNotExist()

        // What a paywall does on its Nth closing without a purchase.
        rule.runOnUiThread { GlobalContext.get().get<GiftToolbarRepository>().setShowGiftDialogValue(true) }
        rule.onNodeWithText(title).assertExists()

        // The button's label is shown uppercased, so the lookup uses the uppercased string.
        rule.onNodeWithText(rule.activity.getString(R.string.get_reward).uppercase()).performClick()
        // Polls for up to two seconds until no node carries the title.
        rule.waitUntil(2_000) { rule.onAllNodesWithText(title).fetchSemanticsNodes().isEmpty() }
    }
}
