/*
 * One function object whose kind, fixed at construction, selects what invoke does. It can return
 * Unit, return a fixed enter or exit transition, configure a NavOptionsBuilder, or unwrap a
 * Context.
 */
package app.categories

import android.content.Context
import android.content.ContextWrapper
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.navigation.NavOptionsBuilder

class NavigationLambda(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> Unit
        1 -> ExitTransition.None
        2 -> {
            // Kind 2 and every kind outside 0 to 7 cast the argument to NavOptionsBuilder and
            // throw ClassCastException for anything else; the fallback sets only restoreState.
            val builder = p1 as NavOptionsBuilder
            builder.launchSingleTop = true
            builder.restoreState = true
            Unit
        }
        3 -> fadeOut(tween(700))
        4 -> EnterTransition.None
        5 -> EnterTransition.None
        // Returns the base context of a ContextWrapper and null for any other Context.
        6 -> {
            val source = p1 as Context
            when (source) {
                is ContextWrapper -> source.baseContext
                else -> null
            }
        }
        7 -> fadeIn(tween(700))
        else -> {
            val builder = p1 as NavOptionsBuilder
            builder.restoreState = true
            Unit
        }
    }
}
