/*
 * Callback that overwrites the held MutableState with the current FlagReader.readFlag value; both
 * case indexes do the same thing, and neither inverts the old value.
 */
package app.gallery;

import androidx.compose.runtime.MutableState;

import flags.FlagReader;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ToggleStateAction implements Function0 {

    public final int caseIndex;
    public final MutableState state;

    public ToggleStateAction(MutableState mutableState, int caseIndex) {
        this.caseIndex = caseIndex;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        // Each call reads the flag afresh instead of reusing an earlier value.
        switch (this.caseIndex) {
            case 0:
                this.state.setValue(FlagReader.readFlag());
                return Unit.INSTANCE;
            default:
                this.state.setValue(FlagReader.readFlag());
                return Unit.INSTANCE;
        }
    }
}
