/*
 * Holds several single-argument functions in one class, choosing the body by kind on each invoke.
 * The bodies read query rows into a list, draw content with a shade, return fixed or fade-in
 * transitions, set a navigation option, or look up destinations.
 */
package app.dispatch2

import app.animation.EnterAnimation
import app.animation.ExitAnimation
import app.animation.Fades
import app.animation.TransitionScope
import app.animationspec.AnimationSpecs
import app.drawing.ContentCanvas
import app.graphics.ColorValues
import app.navigation.Destination
import app.navigation.NavEntry
import app.navigation.NavOptionsConfig
import app.overlay.ShadeDrawer
import app.sqlite.SqlStatement

/** Single-argument functions bundled in one class, selected by [kind]. */
class SwitchMapper(@JvmField val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?) = when (kind) {
        0 -> {
            p1 as SqlStatement
            buildList {
                // Collects the first column of each row as an Int; a query with no rows gives an
                // empty list, and toInt keeps only the low 32 bits of larger values.
                while (p1.step()) {
                    add(p1.getLong(0).toInt())
                }
            }
        }
        1 -> {
            p1 as ContentCanvas
            p1.drawContent()
            // Drawn after the content, so the shade lies on top of it.
            ShadeDrawer.drawShade(25, ColorValues.shade, p1)
            Unit
        }
        2 -> {
            p1 as TransitionScope
            EnterAnimation.NONE
        }
        3 -> {
            p1 as TransitionScope
            ExitAnimation.NONE
        }
        4 -> {
            p1 as TransitionScope
            Fades.fadeIn(AnimationSpecs.tween(700, 0, null, 6), 2)
        }
        5 -> {
            p1 as TransitionScope
            ExitAnimation.NONE
        }
        6 -> {
            p1 as NavOptionsConfig
            // Mutates the passed config and returns Unit.
            p1.singleTop = true
            Unit
        }
        7 -> {
            p1 as NavEntry
            p1.destination
        }
        else -> {
            p1 as Destination
            // Example: a parent whose start id is 5 is returned for a destination with id 5; with
            // id 7, or with no parent, the result is null.
            val room = p1.parent
            // The parent is returned only when this destination is its start destination
            if (room != null && room.startInfo.startId == p1.info.id) {
                room
            } else {
                null
            }
        }
    }
}
