/*
 * Text span that turns a style value into TextPaint settings. f_2.b selects fill, and a g_2
 * selects stroke and copies its width, miter, join, cap and path effect. Any other value, or a
 * null paint, leaves the paint unchanged.
 */
package app.text.style

import A3.d_2
import android.graphics.Paint
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import ec.b_2
import t0.f_2
import t0.g_2
import td.w_2

class PaintStyleSpan(val brush: d_2) : CharacterStyle(),
    UpdateAppearance {

    override fun updateDrawState(textPaint: TextPaint?) {
        if (textPaint != null) {
            when (brush) {
                f_2.b -> {
                    textPaint.style = Paint.Style.FILL
                }
                is g_2 -> {
                    val strokeStyle: g_2 = brush

                    textPaint.style = Paint.Style.STROKE

                    textPaint.strokeWidth = strokeStyle.b

                    textPaint.strokeMiter = strokeStyle.c

                    val strokeJoin = strokeStyle.e

                    // The join code is matched against 0, 1 and 2 through b_2.f; any other code
                    // falls back to MITER.
                    textPaint.strokeJoin = when {
                        b_2.f(strokeJoin, 0) -> Paint.Join.MITER
                        b_2.f(strokeJoin, 1) -> Paint.Join.ROUND
                        b_2.f(strokeJoin, 2) -> Paint.Join.BEVEL
                        else -> Paint.Join.MITER
                    }

                    val strokeCap = strokeStyle.d

                    // The cap uses the same scheme through w_2.P, with BUTT for any other code.
                    textPaint.strokeCap = when {
                        w_2.P(strokeCap, 0) -> Paint.Cap.BUTT
                        w_2.P(strokeCap, 1) -> Paint.Cap.ROUND
                        w_2.P(strokeCap, 2) -> Paint.Cap.SQUARE
                        else -> Paint.Cap.BUTT
                    }

                    val pathEffect = strokeStyle.f

                    // A null f clears any path effect left on the paint from earlier use.
                    textPaint.pathEffect = pathEffect?.a
                }
            }
        }
    }
}
