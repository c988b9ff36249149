/*
 * Shows text upper-cased as a small label on a colored background with rounded corners. The
 * padding is 8 dp horizontal and 2 dp vertical, and a ColorDrawer made from the label color is
 * drawn through the modifier.
 */
package app.player.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp

import java.util.Locale

import U.W0_2
import U.d1_2

object UppercaseLabel {
    @Composable
    fun render(text:String, modifier: Modifier) {
        val labelColor = colorResource(2131100610)
        // Locale.ROOT keeps the case mapping independent of the device language. For example,
        // "title" becomes "TITLE" even on a device set to Turkish, where lower-case i would
        // otherwise map to a dotted capital.
        val uppercaseText:String = text.uppercase(Locale.ROOT)
        val labelStyle = d1_2.a_6.current.h.copy(fontSize = td.w_2.Z(9))
        val labelModifier = modifier
            .background(colorResource(2131100610), RoundedCornerShape(10))
            .padding(PaddingValues(horizontal = 8.dp, vertical = 2.dp))
        // Remembered per color, so the drawer is rebuilt only when the resolved color changes.
        val drawer = remember(labelColor) { ColorDrawer(labelColor) }

        W0_2.b(text = uppercaseText,
               modifier = androidx.compose.ui.draw.a_2.b(labelModifier, drawer),
               color = r0.v_2.b,
               style = labelStyle)
    }
}
