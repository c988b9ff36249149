/*
 * Draws a rounded rectangle in the given color and style, with 25dp corners. An instance can be
 * passed wherever a (DrawScope) -> Unit is expected.
 */
package app.categories

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.unit.dp

class BehindDrawer(private val color: Color, private val style: DrawStyle) : Function1<DrawScope, Unit> {
    override operator fun invoke(drawScope: DrawScope) {
        // The dp value is turned into pixels with the scope's own density, so the corners keep the
        // same look on every screen.
        val radius = with(drawScope) { 25.dp.toPx() }
        // Rounded rectangle over the whole drawing area
        drawScope.drawRoundRect(
            color = color,
            cornerRadius = CornerRadius(radius, radius),
            style = style
        )
    }
}
