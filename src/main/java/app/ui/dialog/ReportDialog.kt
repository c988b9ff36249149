/*
 * Draws a full-width banner with a red gradient, a close icon at the top start and an uppercase
 * report label at the center end. Each tap is passed straight to a caller-supplied callback, and
 * the banner holds no state of its own.
 */
package app.ui.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.ThemeColors
import app.ui.theme.ThemeLocals
import java.util.Locale

/**
 * Both callbacks are required. The caller's modifier comes first in the chain, so anything it sets
 * is applied before the full width, gradient and padding added here.
 */
@Composable
fun showReportDialog(
    modifier: Modifier = Modifier,
    onCloseClick: () -> Unit,
    onReportClick: () -> Unit,
) {
    // The background comes before the padding in the chain, so the gradient fills the whole box
    // and the 10 dp padding only insets the icon and label.
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = modifier
            .fillMaxWidth()
            .background(
                Brush.linearGradient(
                    listOf(
                        colorResource(id = R.color.red_100),
                        colorResource(id = R.color.red_200),
                    )
                )
            )
            .padding(10.dp),
        content = {
            run {
                // Close icon without a ripple indication
                Icon(
                    painter = painterResource(R.drawable.ko_icon),
                    contentDescription = null,
                    modifier = Modifier
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = onCloseClick
                        )
                        .padding(start = 10.dp),
                    tint = ThemeColors.Unspecified
                )
                // Uppercasing with Locale.ROOT keeps the result independent of the device locale,
                // so casing rules such as the Turkish dotted and dotless i do not change the
                // label.
                val text = stringResource(id = R.string.report)
                // This clickable keeps the default indication, so unlike the close icon the label
                // shows touch feedback when pressed.
                Text(text.uppercase(Locale.ROOT),
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .clickable(
                            onClick = onReportClick
                        ),
                    color = ThemeColors.Unspecified,
                    style = ThemeLocals.typography.current.secondaryStyle.copy(fontSize = 12.sp)
                )
            }

        }
    )
}
