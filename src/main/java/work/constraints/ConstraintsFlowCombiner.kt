package work.constraints

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

internal class ConstraintsFlowCombiner(private val sources: Array<Flow<ConstraintState>>) :
    Flow<ConstraintState> {

    override suspend fun collect(collector: FlowCollector<ConstraintState>) {
        // The first state in source order that is not Met wins. Met is emitted only when every
        // source reports Met.
        combine(sources.asList()) { source ->
            source.find { it != ConstraintState.Met } ?: ConstraintState.Met
        }.collect(collector)
    }

}
