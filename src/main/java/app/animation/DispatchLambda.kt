/*
 * Wraps one captured value and a kind code as a single (Any) -> Any function, so one class can be
 * passed where several differently typed lambdas are expected. invoke switches on kind and casts
 * both the argument and the captured value to the types that branch needs. It returns Unit, the
 * captured value or a Boolean. A kind paired with the wrong captured or argument type fails with
 * ClassCastException when invoked.
 */
package app.animation

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.media3.ui.d_2
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import categories.setStateValue
import handlers.MapHandler
import java.util.HashMap

/**
 * Function object that runs one of several small lambdas, chosen by [kind],
 * with a single captured value.
 */
@Suppress("UNCHECKED_CAST")
class DispatchLambda(
    @JvmField val captured: Any,
    @JvmField val kind: Int
) : (Any) -> Any {

    /**
     * Builds the kind 0 graphics-layer block from the animatable; ShakeModifierFunction casts the
     * result to GraphicsLayerScope.() -> Unit.
     */
    constructor(
        animatable: Animatable<Float, AnimationVector1D>,
        shakeState: ShakeState
    ) : this(animatable, 0)

    override fun invoke(state: Any): Any {
        when (kind) {
            0 -> {
                val scope = state as GraphicsLayerScope
                val shakeAnimatable = captured as Animatable<Float, AnimationVector1D>
                scope.rotationX = shakeAnimatable.value * 0.0f
                scope.rotationY = shakeAnimatable.value * 0.0f
                return Unit
            }
            1 -> {
                val navigateOptions = state as NavOptionsBuilder
                (captured as (NavOptionsBuilder) -> Unit)(navigateOptions)
                return Unit
            }
            2 -> {
                val value = state as Boolean
                setStateValue(captured as MutableState<Boolean>, value)
                return Unit
            }
            3 -> {
                val opts = state as NavOptionsBuilder
                val navController = captured as NavHostController
                // Pops back to the graph's start destination and saves the popped entries' state,
                // so restoreState can bring it back when that route is chosen again.
                opts.popUpTo(navController.graph.findStartDestination().id) {
                    saveState = true
                }
                opts.launchSingleTop = true
                opts.restoreState = true
                return Unit
            }
            4 -> {
                // The Context is only type-checked; the captured value is returned unchanged.
                state as Context
                return captured as d_2
            }
            5 -> {
                val map = state as HashMap<*, *>
                (captured as MapHandler).handle(map)
                return Unit
            }
            else -> {
                // Any kind outside 0 to 5 lands here and returns whether the String argument
                // equals the captured String.
                val key = state as String
                return key == captured as String
            }
        }
    }
}
