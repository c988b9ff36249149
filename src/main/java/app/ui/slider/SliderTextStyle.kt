/*
 * Immutable holder for a font size, typeface, x and y offsets and a text color.
 */
package app.ui.slider

import android.graphics.Typeface

data class SliderTextStyle(
    val fontSize: Float,
    val fontWeight: Typeface,
    val offsetX: Float,
    val offsetY: Float,
    val textColor: Int
)
