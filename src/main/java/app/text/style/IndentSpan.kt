/*
 * Leading-margin span whose margin width comes from rounding the indent plus the start padding and
 * comparing it with the end padding. Drawing goes on only for the line where the span begins, and
 * it needs Spanned text.
 */
package app.text.style

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.Spanned
import android.text.style.LeadingMarginSpan
import e1.c_2
import e1.l
import t0.f_2
import kotlin.math.absoluteValue
import kotlin.math.roundToInt

class IndentSpan(
    val indent: Float,
    val gap: Float,
    textStartPadding: Float,
    val brush: c_2,
    textEndPadding: Float,
) : LeadingMarginSpan {
    val startOffset: Int
    val width: Int

    init {
        // Example: an indent of 10.4 and a start padding of 5.3 give a startOffset of 16; an end
        // padding of 8 then gives a width of 8 - 16 = -8.
        startOffset = (indent + textStartPadding).roundToInt()
        width = textEndPadding.roundToInt() - startOffset
    }

    /**
     * Only a negative width becomes the margin, so the -8 example reserves 8 pixels; a width of
     * zero or more reserves none.
     */
    override fun getLeadingMargin(first: Boolean) = if (width >= 0) 0 else width.absoluteValue

    override fun drawLeadingMargin(
        c: Canvas?,
        p: Paint?,
        x: Int,
        dir: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence,
        start: Int,
        end: Int,
        first: Boolean,
        layout: Layout?,
    ) {
        // Without a canvas there is nothing to draw on.
        if (c == null) return

        val midY = (top + bottom) / 2f
        val bulletXOffset = x - startOffset
        // Keeps the offset from the line's x position at zero or above.
        var xMargin = if (bulletXOffset < 0) 0 else bulletXOffset

        // Throws ClassCastException if the laid-out text is not Spanned.
        val text = text as Spanned

        // Only the line where this span starts, and only with a non-null paint, reaches the
        // drawing steps.
        if (text.getSpanStart(this) == start && p != null) {
            p.style
            if (null == f_2.b) {
                p.style = Paint.Style.FILL
            }

            // Width in the high 32 bits, height in the low 32 bits
            val size = (indent.toRawBits().toLong() shl 32) or (gap.toRawBits().toLong() and 0xffffffffL)

            val drawBullet = {
                val direction = dir
                val layoutDirection = l.Ltr
                throw NullPointerException()
            }

            // 0f is never NaN, so this branch always runs and sets the paint alpha to rint(0.0),
            // which is 0.
            if (!0f.isNaN()) {
                p.alpha
                p.alpha = Math.rint(0.0).toInt()
            }
            drawBullet()
            throw NullPointerException()
        }
    }
}
