/*
 * Turns a ShakeController's current ShakeConfig into a repeating wobble on any composable. A
 * caller remembers a controller, attaches it with Modifier.shake, then calls shake() on it. The
 * config is snapshot state, so setting it recomposes this modifier, which starts a coroutine
 * moving one value between -1 and 1 and scales every transform by it.
 */
package com.melbelix.galberio.presentation.components.animation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.IntOffset
import kotlinx.coroutines.delay
import kotlin.math.roundToInt

// Remember Function to Scope the Shake Controller Class
@Composable
fun rememberShakeController(): ShakeController {
    // remember keeps one controller across recompositions, so the modifier keeps reading the same
    // state.
    return remember { ShakeController() }
}

// Animated Shake Function
fun Modifier.shake(shakeController: ShakeController): Modifier = composed {
    val shakeConfig = shakeController.shakeConfig

    // Until shake() is first called the config is null and the modifier passes through unchanged.
    if (shakeConfig != null) {
        val animatable = remember { Animatable(0f) }

        // Animate the shake effect based on trigger
        LaunchedEffect(shakeConfig.trigger) {
            // Repeats until the effect is cancelled, as when a config with a new trigger restarts
            // it.
            while (true) {
                // The range is inclusive, so iterations = 2 gives three swings, to 1, -1, then 1.
                for (i in 0..shakeConfig.iterations) {
                    animatable.animateTo(
                        targetValue = if (i % 2 == 0) 1f else -1f,
                        animationSpec = spring(stiffness = shakeConfig.intensity)
                    )
                }
                animatable.animateTo(0f)
                delay(shakeConfig.delay) // Delay between shakes
            }
        }

        // Apply transformations
        this.rotate(animatable.value * shakeConfig.rotate)
            .graphicsLayer {
                rotationX = animatable.value * shakeConfig.rotateX
                rotationY = animatable.value * shakeConfig.rotateY
            }
            .scale(1f + animatable.value * shakeConfig.scaleX, 1f + animatable.value * shakeConfig.scaleY)
            .offset {
                // At value -1 with translateX = 10f this gives x = -10 pixels.
                IntOffset(
                    x = (animatable.value * shakeConfig.translateX).roundToInt(),
                    y = (animatable.value * shakeConfig.translateY).roundToInt()
                )
            }
    } else {
        this
    }
}
