/*
 * Wraps a kind code and two captured values as one (Any) -> Any function whose invoke picks a
 * branch by kind and casts its inputs to that branch's types. The branches compute a shake offset
 * and store a new path and reload history from it. They also publish a generation success,
 * register lifecycle observers and return disposables, and configure navigation options. Kinds 0,
 * 3 and 4 never read the argument. Any kind above 4 is treated as the navigation-options branch.
 */
package app.animation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntOffset
import androidx.lifecycle.LifecycleOwner
import androidx.media3.exoplayer.ExoPlayer
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraph
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavOptionsBuilder
import content.LifecycleEventAdapter
import content.PlayerDisposable
import effects.LifecycleEffects
import app.galberio.generation.GenerationSuccess
import app.galberio.generation.GenerationViewModel
import app.presentation.history.FaceHistoryViewModel
import swap.SwapResult
import kotlin.math.roundToInt

/**
 * Function object that runs one of several small lambdas, chosen by [kind],
 * with two captured values.
 */
@Suppress("UNCHECKED_CAST")
class MultiDispatchLambda(
    @JvmField val kind: Int,
    @JvmField val captured1: Any,
    @JvmField val captured2: Any
) : (Any) -> Any {
    override fun invoke(arg: Any): Any {
        when (kind) {
            0 -> {
                val animatable = captured1 as Animatable<Float, AnimationVector1D>
                val shakeState = captured2 as ShakeState
                // x is the animated value scaled by horizontalScale and rounded; for example, a
                // value of 0.46 with a scale of 10 gives 4.6, which rounds to an offset of 5
                // pixels.
                return IntOffset(
                    (animatable.value * shakeState.horizontalScale).roundToInt(),
                    (animatable.value * 0.0f).roundToInt()
                )
            }
            1 -> {
                val newPath = arg as String
                val previousPath = captured2 as MutableState<String>
                // The new path is written to the state first, so the save and the load both read
                // back the path just received.
                previousPath.value = newPath
                val path = previousPath.value
                val viewModel = captured1 as FaceHistoryViewModel
                viewModel.pathStore.save(path)
                viewModel.loadFromPath(previousPath.value)
                return Unit
            }
            2 -> {
                val path = arg as String
                val viewModel = captured1 as GenerationViewModel
                val data = captured2 as SwapResult.SwapSuccess
                // Replaces the view model's state with a success that combines the captured swap
                // result with the path argument.
                viewModel.state.value = GenerationSuccess(data.result, path)
                return Unit
            }
            3 -> {
                val player = captured2 as ExoPlayer
                // The adapter wrapping the player is added to the owner's lifecycle, and the
                // returned PlayerDisposable receives the player, the owner and that same observer
                // instance.
                val observer = LifecycleEventAdapter(player, 0)
                val lifecycleOwner = captured1 as LifecycleOwner
                lifecycleOwner.lifecycle.addObserver(observer)
                return PlayerDisposable(player, lifecycleOwner, observer)
            }
            4 -> {
                // Same pattern as kind 3, but the adapter wraps the captured callback and is built
                // with code 1 instead of 0.
                val observer = LifecycleEventAdapter(captured2 as () -> Unit, 1)
                val lifecycleOwner = captured1 as LifecycleOwner
                lifecycleOwner.lifecycle.addObserver(observer)
                return LifecycleEffects.LifecycleItemDisposable(lifecycleOwner, observer)
            }
            else -> {
                val builder = arg as NavOptionsBuilder
                // Setting enter and exit to 0 leaves both transitions without an animation
                // resource.
                builder.anim {
                    enter = 0
                    exit = 0
                }
                val destination = captured1 as NavDestination
                // For a destination that is not a NavGraph, only the animation settings apply.
                if (destination is NavGraph) {
                    val navController = captured2 as NavController
                    // Pop up to the start destination unless the current destination's
                    // parent is already part of this graph's hierarchy.
                    if (destination.hierarchy.none { it == navController.currentDestination?.parent }) {
                        // This branch is also reached when there is no current destination: its
                        // parent is then null, and no hierarchy entry matches null.
                        builder.popUpTo(navController.graph.findStartDestination().id) {
                            saveState = true
                        }
                    }
                }
                return Unit
            }
        }
    }
}
