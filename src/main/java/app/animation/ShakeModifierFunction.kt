/*
 * Turns a ShakeHolder's current shake state into a composable modifier transform. While the state
 * is non-null, it remembers one Animatable and drives it with shakeAnimation in a LaunchedEffect.
 * It then chains rotate, graphicsLayer, scale and offset modifiers whose values come from the
 * animated value.
 */
package app.animation

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset

/**
 * Builds the composed modifier factory that applies the shake effect of this holder's
 * current state, or leaves the modifier unchanged while there is none.
 */
@Suppress("UNCHECKED_CAST")
fun ShakeHolder.shakeAnimationModifier(): @Composable Modifier.() -> Modifier =
    {
        var finalModifier = this
        val shakeValue = this@shakeAnimationModifier.shakeState.value
        if (shakeValue != null) {
            // Remembered so the animated value survives recomposition; it starts at 0.
            val animatable = remember { Animatable(0.0f) }

            // A new key cancels the running loop and restarts it. When the state turns null, this
            // effect leaves composition and the loop is cancelled.
            LaunchedEffect(shakeValue.key) {
                shakeAnimation(shakeValue, animatable)
            }

            val rotatedModifier = this.rotate(animatable.value * 0.0f)

            // Remembered per animatable and shake state, so the same block instance is reused
            // until either of them changes.
            val layerBlock = remember(animatable, shakeValue) {
                DispatchLambda(animatable, shakeValue)
            }
            val layerModifier = rotatedModifier.graphicsLayer(
                layerBlock as GraphicsLayerScope.() -> Unit
            )
            val scaledModifier = layerModifier.scale(
                1.0f + animatable.value * 0.0f,
                1.0f + animatable.value * 0.0f
            )

            val offsetBlock = remember(animatable, shakeValue) {
                MultiDispatchLambda(0, animatable, shakeValue)
            }
            // The offset block is kind 0 of MultiDispatchLambda, which returns the horizontal
            // shake offset in pixels.
            val offsetModifier = scaledModifier.offset(offsetBlock as Density.() -> IntOffset)
            finalModifier = offsetModifier
        }
        finalModifier
    }
