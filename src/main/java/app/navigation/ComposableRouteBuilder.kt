/*
 * Builds a function object whose constructor index picks one of five behaviors. Indices 0, 1 and 3
 * cast their argument to an animated content transition scope and return a value that does not
 * depend on that scope. Index 2 turns on single-top launch and state restoring on a navigation
 * options builder. Any other index reads every row of the swap_image_history table into entities.
 * Callers must pass the argument type that the chosen index casts to, or the cast throws
 * ClassCastException.
 */
package app.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.navigation.NavOptionsBuilder
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import app.cache.ImageHistoryEntity

class ComposableRouteBuilder(
    val initialIndex: Int,
) : Function1<Any?, Any?> {

    override operator fun invoke(p: Any?): Any? =
        when (initialIndex) {
            0 -> {
                p as AnimatedContentTransitionScope<*>
                z.Q_2.a
            }
            1 -> {
                p as AnimatedContentTransitionScope<*>
                z.Q_2.a
            }
            2 -> {
                val navOptionsBuilder = p as NavOptionsBuilder
                // The destination is not stacked again when it is already on top of the back
                // stack, and its saved state is brought back.
                navOptionsBuilder.launchSingleTop = true
                navOptionsBuilder.restoreState = true
                Unit
            }
            3 -> {
                p as AnimatedContentTransitionScope<*>
                z.C_2.b(A.n_2.c(700, 0, null, 6), 2)
            }
            else -> {
                val connection = p as SQLiteConnection
                val stmt = connection.prepare("SELECT * FROM swap_image_history")
                try {
                    // Column positions are looked up by name once, before stepping, so a missing
                    // column throws before any row is read.
                    val columnIndex = getColumnIndexOrThrow(stmt, "filePath")
                    val columnIndex2 = getColumnIndexOrThrow(stmt, "timestamp")
                    val columnIndex3 = getColumnIndexOrThrow(stmt, "lastUseTimestamp")
                    val result = ArrayList<ImageHistoryEntity>()
                    // An empty table gives an empty list, not null.
                    while (stmt.step()) {
                        val entity = ImageHistoryEntity(
                            stmt.getText(columnIndex),
                            stmt.getLong(columnIndex2),
                            stmt.getLong(columnIndex3)
                        )
                        result.add(entity)
                    }
                    result
                } finally {
                    // The statement is closed even when a column lookup or a step throws.
                    stmt.close()
                }
            }
        }
}
