package app.animation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import kotlinx.coroutines.delay

/**
 * Runs the shake animation: swings the value to 1 and -1 in turn, settles it back at 0,
 * waits for the configured delay and starts over until the coroutine is cancelled.
 */
suspend fun shakeAnimation(
    shakeState: ShakeState,
    animatable: Animatable<Float, AnimationVector1D>
) {
    while (true) {
        val oscillations = shakeState.stepCount
        // The range is inclusive, so a stepCount of 2 gives three swings: 1, -1, 1. stepCount is
        // read again on every cycle.
        for (i in 0..oscillations) {
            val finalValue = if (i % 2 == 0) 1.0f else -1.0f
            animatable.animateTo(
                targetValue = finalValue,
                animationSpec = spring(stiffness = shakeState.amplitude)
            )
        }
        animatable.animateTo(0.0f)
        delay(shakeState.duration)
    }
}
