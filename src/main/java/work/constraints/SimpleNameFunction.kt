/*
 * Maps a constraint controller to the simple name of its runtime class.
 */
package work.constraints

import work.constraints.controllers.ConstraintController

internal object SimpleNameFunction : (ConstraintController<*>) -> String {
    override fun invoke(controller: ConstraintController<*>): String {
        return controller::class.java.simpleName
    }
}
