/*
 * Another kind-switched function class that gathers unrelated callbacks. They cover navigation
 * options, printing a JSON object entry, a rounded clip for a graphics layer, transitions, a query
 * of recent image history and unwrapping a context. Each branch casts its argument to its own
 * expected type.
 */
package app.category

import android.content.Context
import android.content.ContextWrapper
import animation.AnimationSpecs
import app.cache.ImageHistoryEntity
import coroutines.StatementColumns
import graphics.GraphicsLayerScope
import json.Element
import jsonstrings.StringQuoting
import navigation.NavOptionsBuilder
import screens.Screen
import shapes.RoundedCorners
import sqlite.Connection
import transitions.EnterTransition
import transitions.ExitTransition
import transitions.Fades
import transitions.TransitionScope

class ScreenLambda(val kind: Int) : (Any?) -> Any? {
    override fun invoke(o: Any?): Any? {
        when (kind) {
            0 -> {
                val options = o as NavOptionsBuilder
                // Pops back to the home route inclusively through PopUpLambda(0), so home and
                // every entry above it are removed before the new destination is pushed.
                options.popUpTo(Screen.Home.route, PopUpLambda(0))
                options.launchSingleTop = true
                options.restoreState = true
                return Unit
            }
            1 -> {
                val entry = o as Map.Entry<*, *>
                val key = entry.key as String
                val value = entry.value as Element
                val builder = StringBuilder()
                StringQuoting.printQuoted(builder, key)
                // Prints one object entry as the quoted key, a colon and the element's string
                // form. For example, key a with an element printing 1 gives "a":1.
                return builder.append(':').append(value).toString()
            }
            2 -> {
                val options = o as NavOptionsBuilder
                options.launchSingleTop = true
                options.restoreState = true
                return Unit
            }
            3 -> {
                val layer = o as GraphicsLayerScope
                val radius = 25f
                // Uses radius 25 for the first two corner arguments and 0 for the third; clip
                // makes the content follow that shape.
                layer.shape = RoundedCorners.rounded(radius, radius, 0.0f, 12)
                layer.clip = true
                return Unit
            }
            4 -> {
                o as TransitionScope
                return EnterTransition.NONE
            }
            5 -> {
                // Kind 5 leaves the options unchanged.
                o as NavOptionsBuilder
                return Unit
            }
            6 -> {
                o as TransitionScope
                return Fades.fade(AnimationSpecs.tween(700, 0, null, 6), 2)
            }
            7 -> {
                o as TransitionScope
                return ExitTransition.NONE
            }
            8 -> {
                o as TransitionScope
                return ExitTransition.NONE
            }
            9 -> {
                val connection = o as Connection
                // Ascending order with LIMIT 5 returns at most five rows, starting with the
                // smallest lastUseTimestamp.
                val statement = connection.prepare("SELECT * FROM swap_image_history ORDER BY lastUseTimestamp LIMIT 5")
                return try {
                    // Column indexes are looked up by name once, before any row is stepped. A
                    // missing column throws, and the finally block still closes the statement.
                    val filePathIndex = StatementColumns.indexOrThrow(statement, "filePath")
                    val timestampIndex = StatementColumns.indexOrThrow(statement, "timestamp")
                    val lastUseTimestampIndex = StatementColumns.indexOrThrow(statement, "lastUseTimestamp")
                    val history = ArrayList<ImageHistoryEntity>()
                    while (statement.step()) {
                        val filePath = statement.getText(filePathIndex)
                        val timestamp = statement.getLong(timestampIndex)
                        val lastUseTimestamp = statement.getLong(lastUseTimestampIndex)
                        history.add(ImageHistoryEntity(filePath, timestamp, lastUseTimestamp))
                    }
                    history
                } finally {
                    statement.close()
                }
            }
            else -> {
                val context = o as Context
                // Unwraps one level: a wrapper yields its base context, and any other context
                // yields null.
                return if (context is ContextWrapper) context.baseContext else null
            }
        }
    }
}
