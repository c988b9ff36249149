package subcompose

import H0.A_2
import H0.C_2
import H0.I_2
import H0.Q_2
import H0.o0_2

/**
 * State for a SubcomposeLayout. It has to be attached to a layout node before it is used.
 */
class SubcomposeState constructor(val policy: SlotIdPolicy) {

    /**
     * With no argument, Q_2 serves as the slot id policy.
     */
    constructor() : this(Q_2)

    @JvmField
    var activeState: A_2? = null

    interface SubcomposeSlotHandle {
        fun childCount(): Int = 0

        fun setContent(content: K.q0_2.a_2.b) = Unit

        fun measure(index: Int, constraints: Long) = Unit

        fun dispose()
    }

    fun getActiveState(): A_2 {
        // This throws IllegalArgumentException until disposeListener has set activeState, so the
        // other listeners depend on it running first.
        return requireNotNull(activeState) {
            "SubcomposeLayoutState is not attached to SubcomposeLayout"
        }
    }

    val measureListener: (J0.y_2, X.p_2) -> Unit = { _, composition ->
        getActiveState().c = composition
    }

    val compositionListener: (J0.y_2, (o0_2, e1.a_2) -> I_2) -> Unit = { node, content ->
        val state = getActiveState()
        node.c(C_2(state, content, state.q))
    }

    /**
     * Reuses the A_2 kept on the node, so the state survives repeated attaches.
     */
    val disposeListener: (J0.y_2, SubcomposeState) -> Unit = { node, _ ->
        // Reuse the state kept on the node, or create it on first attach.
        val handle = node.I ?: A_2(node, policy)
            .also { node.I = it }
        activeState = handle

        getActiveState().d()

        val state = getActiveState()
        if (state.d !== policy) {
            // Policies are compared by identity, so passing the same instance again skips the
            // reset below.
            state.d = policy
            state.e(false)
            state.b.e0()
        }
    }
}
