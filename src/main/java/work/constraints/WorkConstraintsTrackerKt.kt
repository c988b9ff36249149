/*
 * Starts collecting the combined constraint state for one work spec on the given dispatcher and
 * reports each result to the callback.
 */
package work.constraints

import androidx.work.Logger
import app.util.FlowUtils
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import work.model.WorkSpec

internal val TAG = Logger.tagWithPrefix("WorkConstraintsTracker")

internal fun WorkConstraintsTracker.listen(
    spec: WorkSpec,
    dispatcher: CoroutineDispatcher,
    listener: WorkConstraintsCallback
): Job {
    return CoroutineScope(dispatcher).launch {
        // Only controllers that apply to this spec are tracked, and their order is kept for the
        // combiner.
        val controllers = controllers.filter { it.hasConstraint(spec) }
        val flows = controllers.map { it.track(spec.constraints) }.toTypedArray()
        val flow = ConstraintsFlowCombiner(flows)
        FlowUtils.distinctFlow(flow).collect(ListenerEmitter(listener, spec))
    }
}
