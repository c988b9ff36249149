/*
 * Works on a single MutableState in one of three ways chosen by kind. Kind 0 returns the size of
 * the List it holds, kind 1 sets it to true, and any other kind sets it to false.
 */
package app.categories;

import androidx.compose.runtime.MutableState;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ListSizeInvoker implements Function0 {
    public final int kind;
    public final MutableState state;

    public ListSizeInvoker(MutableState mutableState, int i) {
        this.kind = i;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        Boolean bool;
        MutableState mutableState;
        switch (this.kind) {
            case 0:
                // The state must hold a List for kind 0: with three elements the call returns
                // Integer 3. Any other content throws ClassCastException.
                return Integer.valueOf(((List) this.state.getValue()).size());
            case 1:
                bool = Boolean.TRUE;
                mutableState = this.state;
                break;
            // Every kind other than 0 and 1 writes false.
            default:
                bool = Boolean.FALSE;
                mutableState = this.state;
                break;
        }
        mutableState.setValue(bool);
        return Unit.INSTANCE;
    }
}
