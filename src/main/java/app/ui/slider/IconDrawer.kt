/*
 * Places drawables on a canvas, vertically centered in a strip of the set height. A drawable can
 * be centered on an x coordinate, stretched across a horizontal range, or drawn with a numeric
 * text label. Callers must set height before drawing, and width is not read here.
 */
package app.ui.slider

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import app.text.TextDrawable

class IconDrawer {
    var width = 0
    var height = 0

    fun drawCenteredIcon(canvas: Canvas, icon: Drawable?, x: Int) {
        if (icon == null) return

        // This is half the intrinsic width, so the bounds run from x minus it to x plus it. For a
        // 24 px icon at x = 100, left is 88 and right is 112. Integer division drops one pixel
        // from odd widths.
        val iconWidth = icon.intrinsicWidth / 2

        val iconLeft = x - iconWidth
        val iconTop = (height / 2 - icon.intrinsicHeight / 2)
        val iconRight = x + iconWidth
        val iconBottom = (height / 2 + icon.intrinsicHeight / 2)

        icon.setBounds(iconLeft, iconTop, iconRight, iconBottom)
        icon.draw(canvas)
    }

    fun drawLabeledIcon(canvas: Canvas, x: Int, iconDrawable: Drawable?, value: Int, label: TextDrawable?) {
        drawCenteredIcon(canvas, iconDrawable, x)
        if (label != null) {
            // Update the label text and its cached half extents before drawing
            val text = value.toString()
            val state = label.state
            state.text = text
            val paint = state.paint
            val textBounds = state.textBounds
            // The text bounds supply the height, while measureText supplies the advance width.
            // Both are halved and cached so the label can be centered.
            paint.getTextBounds(text, 0, text.length, textBounds)
            state.halfTextWidth = paint.measureText(state.text) / 2.0f
            state.halfTextHeight = textBounds.height() / 2.0f
            label.invalidateSelf()
            drawCenteredIcon(canvas, label, x)
        }
    }

    /**
     * Only the height comes from the intrinsic size. The horizontal extent is the given start to
     * end, so the icon is stretched or squeezed to fill that range.
     */
    fun drawIconInRange(canvas: Canvas, icon: Drawable?, start: Int, end: Int) {
        if (icon == null) return

        val iconTop = (height / 2 - icon.intrinsicHeight / 2)
        val iconBottom = (height / 2 + icon.intrinsicHeight / 2)

        icon.setBounds(start, iconTop, end, iconBottom)
        icon.draw(canvas)
    }
}
