/*
 * Text span that applies an alpha and a shader to the paint; the shader is derived from
 * brushSource and a size kept in Compose state.
 */
package app.text.style

import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import m2.a_2
import q0.f_2
import r0.Q_2

class BrushSpan(
    val brushSource: Q_2,
    val alpha: Float,
) : CharacterStyle(), UpdateAppearance {
    // 9205357640488583168L marks a size that has not been set yet
    val shaderState = mutableStateOf(f_2(9205357640488583168L))
    /**
     * derivedStateOf recomputes only when shaderState changes. It gives null for the unset marker
     * or when f_2.e returns true for the size.
     */
    val shader = derivedStateOf {
        if (shaderState.value.a == 9205357640488583168L || f_2.e(shaderState.value.a)) {
            null
        } else {
            brushSource.b(shaderState.value.a)
        }
    }

    override fun updateDrawState(textPaint: TextPaint) {
        textPaint.apply {
            a_2.P(this, alpha)
            // The label is needed because inside apply, a bare shader would refer to the
            // TextPaint's own property.
            this.shader = this@BrushSpan.shader.value
        }
    }
}
