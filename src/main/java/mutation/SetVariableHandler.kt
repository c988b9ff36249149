/*
 * Handles set-variable actions by evaluating the variable name and new value against the resolver,
 * then storing the value through replaceVars.
 */
package mutation

import actions.ActionTyped
import expr.Resolver
import host.HostView

class SetVariableHandler : ControlBlockHelper {

    override fun apply(
        actionId: String,
        action: ActionTyped,
        replaceVars: HostView,
        variables: Resolver
    ) = when {
        // The handler returns true only for SetVariable, so every other action reports that it was
        // not handled.
        action is ActionTyped.SetVariable -> {
            val id = action.value.variableName.evaluate(variables)
            val update = action.value.newValue.evaluate(variables)
            replaceVars.setVariable(id, update.value, variables)
            true
        }
        else -> false
    }

}
