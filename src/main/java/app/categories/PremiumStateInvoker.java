/*
 * Writes to a MutableState from a no-argument callback: kind 0 stores the result of
 * FlagReader.read, and every other kind stores true.
 */
package app.categories;

import androidx.compose.runtime.MutableState;
import app.ads.FlagReader;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PremiumStateInvoker implements Function0 {
    public final int kind;
    public final MutableState state;

    public PremiumStateInvoker(MutableState mutableState, int i) {
        this.kind = i;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        // Only kind exactly 0 reads the flag; any non-zero kind forces true.
        if (this.kind == 0) {
            this.state.setValue(FlagReader.read());
        } else {
            this.state.setValue(Boolean.TRUE);
        }
        return Unit.INSTANCE;
    }
}
