/*
 * Runs one of three no-argument callbacks picked by kind. Kind 0 pops the back stack at most once
 * per two seconds, using a shared long state as the clock. Kind 1 passes the stored string to the
 * stored function. Every other kind navigates to the target route when the boolean is true and
 * navigates back otherwise.
 */
package app.category

import navigation.NavHostController
import routing.Navigation
import runtime.MutableLongState
import screens.Route

class CallbackAction(val kind: Int, val target: Any?, val argument: Any?) : () -> Any? {
    /**
     * This constructor always sets kind 2, so it reaches the boolean navigation branch; a null
     * boolean counts as false.
     */
    constructor(argument: Boolean?, navController: NavHostController?) : this(2, navController, argument)

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val lastCallTime = argument as MutableLongState
                // Acts only if at least two seconds passed since the previous call.
                if (lastCallTime.longValue + 2000L < System.currentTimeMillis()) {
                    (target as NavHostController).popBackStack()
                }
                // The stamp is updated even when the pop was skipped. With calls at 10,000 and
                // 11,000 ms, the second call pops nothing and the next pop is allowed only after
                // 13,000 ms.
                lastCallTime.longValue = System.currentTimeMillis()
                return Unit
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                (target as (String) -> Any?).invoke(argument as String)
                return Unit
            }
            else -> {
                val isTrue = argument as Boolean? == true
                val navController = target as NavHostController
                if (isTrue) {
                    Navigation.navigateTo(navController, Route.Target.route)
                } else {
                    Navigation.navigateBack(navController)
                }
                return Unit
            }
        }
    }
}
