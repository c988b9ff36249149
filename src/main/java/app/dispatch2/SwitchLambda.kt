/*
 * Holds several single-argument functions in one class, choosing the body by kind on each invoke.
 * Most bodies cast the argument and return either a value derived from it or a fixed animation,
 * and some set an option on it and return Unit.
 */
package app.dispatch2

import app.animation.EnterAnimation
import app.animation.ExitAnimation
import app.animation.Fades
import app.animation.TransitionScope
import app.animationspec.AnimationSpecs
import app.contest.ContestRepository
import app.logging.Logger
import app.navigation.PopUpOptions
import app.sqlite.SqlStatement

/** Single-argument functions bundled in one class, selected by [kind]. */
class SwitchLambda(@JvmField val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?) = when (kind) {
        0 -> {
            p1 as SqlStatement
            // Returns whatever step() reports for this statement.
            p1.step()
        }
        1 -> {
            p1 as ContestRepository.DoneEvent
            Logger.instance.log("On contest done. Code: " + p1.code + " Message: " + p1.message)
            Unit
        }
        // Returns the argument unchanged.
        2 -> p1
        3 -> {
            p1 as TransitionScope
            ExitAnimation.NONE
        }
        4 -> {
            p1 as TransitionScope
            EnterAnimation.NONE
        }
        5 -> {
            p1 as PopUpOptions
            // Mutates the passed options and returns Unit.
            p1.inclusive = true
            Unit
        }
        6 -> {
            p1 as TransitionScope
            // Builds the same fade-out as the else branch; kinds 4 and 7 likewise both return
            // EnterAnimation.NONE.
            Fades.fadeOut(AnimationSpecs.tween(700, 0, null, 6), 2)
        }
        7 -> {
            p1 as TransitionScope
            EnterAnimation.NONE
        }
        else -> {
            p1 as TransitionScope
            Fades.fadeOut(AnimationSpecs.tween(700, 0, null, 6), 2)
        }
    }
}
