/*
 * Draws an icon from a drawable resource that runs onClick when tapped, with no click indication
 * and no content description. The interaction source is remembered so it survives recomposition.
 */
package app.player.ui

import U.N_2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

object ClickableIcon {
    @Composable
    fun render(
        iconId: Int,
        modifier: Modifier,
        onClick: () -> Unit) {

        val painter = painterResource(iconId)
        val interactionSource = remember { MutableInteractionSource() }

        N_2.a(painter, null, modifier.clickable(interactionSource = interactionSource, indication = null) { onClick() }, r0.v_2.d)
    }
}
