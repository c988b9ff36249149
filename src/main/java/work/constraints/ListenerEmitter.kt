/*
 * Collects constraint states and forwards each one, together with the fixed work spec, to the
 * callback as it arrives.
 */
package work.constraints

import kotlinx.coroutines.flow.FlowCollector
import work.model.WorkSpec

internal class ListenerEmitter(
    private val listener: WorkConstraintsCallback,
    private val spec: WorkSpec
) : FlowCollector<ConstraintState> {

    override suspend fun emit(value: ConstraintState) {
        listener.onConstraintsStateChanged(spec, value)
    }
}
