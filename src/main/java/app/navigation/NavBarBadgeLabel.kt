/*
 * Draws one navigation bar item's icon from its drawable, together with a text derived from the
 * item's optional count; a null count gives an empty string.
 */
package app.navigation

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composer
import core.BadgeItem

class NavBarBadgeLabel(val badgeItem: BadgeItem) : Function3<BoxScope, Composer, Int, Unit> {

    override
    operator fun invoke(
        badgedBoxScope: BoxScope,
        composer: Composer,
        changed: Int
    ) {
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val item = this.badgeItem
            val painter = O0.c_2.a(item.icon, 0, composer)
            // The count lookup sits in its own replace group, so the surrounding composer calls
            // stay aligned whether count is null or not.
            composer.startReplaceGroup(-728702497)
            val count = item.count
            val description = if (count == null) null else m2.a_2.Q(count, composer)
            composer.endReplaceGroup()
            U.N_2.a(painter, description ?: "", null, 0L, composer, 0, 12)
        }
    }
}
