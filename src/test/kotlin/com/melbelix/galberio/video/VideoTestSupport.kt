/*
 * Helpers for driving Compose screens under Robolectric: tapAction finds a clickable icon by where
 * it sits relative to a text label, and await advances the Compose clock and the main looper
 * together in 100 ms steps until a condition holds or the timeout runs out.
 */
package com.melbelix.galberio.video

import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import java.util.concurrent.TimeUnit
import org.robolectric.shadows.ShadowLooper

/** Taps a face-history action: its icon is the clickable node right above its [label]. */
fun ComposeTestRule.tapAction(label: String) {
    val text = onNodeWithText(label).fetchSemanticsNode().boundsInRoot
    val above = SemanticsMatcher("above $label") {
        it.boundsInRoot.bottom <= text.top && it.boundsInRoot.left <= text.center.x && text.center.x <= it.boundsInRoot.right
    }
    // Of the clickable nodes above the label, the one with the lowest bottom edge is nearest to
    // it; maxBy throws when none match.
    val icon = onAllNodes(hasClickAction() and above).fetchSemanticsNodes().maxBy { it.boundsInRoot.bottom }
    onNode(SemanticsMatcher("node ${icon.id}") { it.id == icon.id }).performClick()
}

/** Lets the screens (compose frames) and the main looper (posted work, delays) run until [condition] holds. */
fun ComposeTestRule.await(timeoutMs: Long = 120_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
        // Compose frames and Handler-posted work run on separate virtual clocks, so both are
        // advanced each turn; the short sleep gives real background threads time, and the timeout
        // counts real time.
        mainClock.advanceTimeBy(100)
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        Thread.sleep(10)
    }
}
