/*
 * Draws the badge slot of one navigation bar item, choosing by the item's badge type. A
 * custom-swap or video-swap item shows an uppercase hint label only while its matching shared flag
 * is true, and an empty item shows nothing. The flags are read during composition, so changing
 * either one recomposes this content. Each branch opens and closes its own replace group with a
 * distinct key, which keeps the slot table apart when the type changes.
 */
package app.navigation

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import core.BadgeItem
import core.BadgeType
import app.player.ui.UppercaseLabel

class NavBarBadgeContent(val badgeItem: BadgeItem, val showCustomSwapHint: MutableState<Boolean>, val showVideoSwapHint: MutableState<Boolean>) :
    Function3<BoxScope, Composer, Int, Unit> {

    override fun invoke(
        badgedBoxScope: BoxScope,
        composer: Composer,
        changed: Int
    ) {
        // Nothing to redraw when the inputs are unchanged.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            when (this.badgeItem.type) {
                BadgeType.CUSTOM_SWAP -> {
                    composer.startReplaceGroup(-1116116290)
                    // Only the custom-swap flag is read here, so the video flag does not affect
                    // this item.
                    if (showCustomSwapHint.value) {
                        UppercaseLabel.render(m2.a_2.Q(R.string.hint_tap_new_swap, composer),
                            androidx.compose.foundation.layout.e_2.i(Modifier, 0.0f, 0, 10, 0.0f, 9), composer, 0)
                    }
                    composer.endReplaceGroup()
                }

                BadgeType.VIDEO_SWAP -> {
                    composer.startReplaceGroup(-1115633031)
                    if (showVideoSwapHint.value) {
                        UppercaseLabel.render(m2.a_2.Q(R.string.hint_play_video, composer),
                            androidx.compose.foundation.layout.e_2.i(Modifier, 0.0f, 0, 10, 0.0f, 9), composer, 0)
                    }
                    composer.endReplaceGroup()
                }

                BadgeType.EMPTY -> {
                    composer.startReplaceGroup(-1116207244)
                    composer.endReplaceGroup()
                }

                else -> {
                    composer.startReplaceGroup(-728745462)
                    composer.endReplaceGroup()
                    // Any type outside the three handled ones throws, but only after its group is
                    // closed, so group starts and ends stay balanced.
                    throw NoWhenBranchMatchedException()
                }
            }
        }
    }
}
