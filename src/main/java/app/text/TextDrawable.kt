/*
 * Draws a TextLabel's text centred in the drawable's bounds and shifted by the style offsets. It
 * reports an intrinsic width from the bounds seen at the last draw and an intrinsic height from
 * the font size.
 */
package app.text

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import app.ui.slider.SliderTextStyle
import kotlin.math.abs

class TextDrawable (val  style: SliderTextStyle) : Drawable() {
    val label = TextLabel(style)
    val textBounds = RectF()


    override fun draw(canvas: Canvas) {
        // Draws the label text centred in the bounds, shifted by the style offsets.
        textBounds.set(bounds)

        val textX = textBounds.centerX()
        val textY = textBounds.centerY()

        label.text?.let { text ->
            canvas.drawText(
                text,
                textX - label.textWidthHalf + label.style.offsetX,
                textY + label.textHeightHalf + label.style.offsetY,
                label.paint
            )
        }

    }


    override fun setAlpha(alpha: Int) = Unit

    override fun setColorFilter(colorFilter: ColorFilter?) = Unit

    override fun getOpacity(): Int {
    return PixelFormat.OPAQUE
    }

    override fun getIntrinsicWidth(): Int {
       // textBounds is filled only in draw, so before the first draw this returns abs(offsetX)
       // alone. For example, bounds 100 wide with offsetX -6 give 106.
       return (textBounds.width() + abs(style.offsetX)).toInt()
    }



    override fun getIntrinsicHeight(): Int {
        // Height ignores the bounds. For example, fontSize 14 with offsetY -3 gives 17, and any
        // fractional part is cut off by toInt.
        return (style.fontSize + abs(style.offsetY)).toInt()
    }

}
