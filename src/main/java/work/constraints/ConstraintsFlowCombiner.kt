package work.constraints

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

internal class ConstraintsFlowCombiner(private val sources: Array<Flow<ConstraintState>>) :
    Flow<ConstraintState> {

    override suspend fun collect(collector: FlowCollector<ConstraintState>) {
        // The first non-Unknown state in source order wins. Unknown is emitted only when every
        // source reports Unknown.
        combine(sources.asList()) { source ->
            source.find { it != ConstraintState.Unknown } ?: ConstraintState.Unknown
        }.collect(collector)
    }

}
