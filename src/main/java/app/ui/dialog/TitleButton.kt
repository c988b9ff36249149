/*
 * Renders a full-width outlined button, 50 dp high with 36 dp rounded corners and a 1 dp border,
 * whose uppercase title runs the supplied action when tapped.
 */
package app.ui.dialog

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import java.util.Locale
import app.ui.theme.ThemeColors
import app.ui.theme.ThemeLocals
import androidx.compose.foundation.shape.RoundedCornerShape

@Composable
fun showTitleButton(textTitle: String, modifier: Modifier, onClickAction: () -> Unit) {
    // Padding comes after fillMaxWidth and height, so the 20 dp horizontal inset narrows the
    // visible button inside the full width. The button is always enabled.
    OutlinedButton(onClick = onClickAction,
        content = {
            run {
                Text(
                    textTitle.uppercase(Locale.ROOT),
                    color = ThemeColors.Unspecified,
                    style = ThemeLocals.typography.current.titleStyle
                )
            }
        },
        modifier = modifier
            .fillMaxWidth()
            .height(50.dp)
            .padding(horizontal = 20.dp),
        enabled = true, shape = RoundedCornerShape(36.dp),
        border = BorderStroke(1.dp, ThemeColors.Unspecified)
    )
}
