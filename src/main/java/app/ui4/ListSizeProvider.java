/*
 * Returns the current size of the list held in an observable state, boxed as Integer; both kind
 * branches do the same, and the state is read again on each call.
 */
package app.ui4;

import X.i0_2;

import java.util.List;

import qe.a_2;

public final class ListSizeProvider implements a_2 {
    public final int kind;
    public final i0_2 state;

    public ListSizeProvider(i0_2 mutableState, int kind) {
        this.kind = kind;
        this.state = mutableState;
    }

    @Override // qe.a_2
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return Integer.valueOf(((List) this.state.getValue()).size());
            default:
                return Integer.valueOf(((List) this.state.getValue()).size());
        }
    }
}
