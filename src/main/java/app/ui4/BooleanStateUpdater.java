/*
 * Writes a boolean into an observable state each time it is invoked: kind 1 stores false, and
 * every other kind stores the value FlagReader.read() returns at that moment.
 */
package app.ui4;

import X.i0_2;

import be.E_2;

import flags.FlagReader;

import qe.a_2;

public final class BooleanStateUpdater implements a_2 {
    public final int kind;
    public final i0_2 state;

    public BooleanStateUpdater(i0_2 mutableState, int kind) {
        this.kind = kind;
        this.state = mutableState;
    }

    @Override // qe.a_2
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.state.setValue(FlagReader.read());
                return E_2.a;
            // Only kind 1 ignores the flag.
            case 1:
                this.state.setValue(Boolean.FALSE);
                return E_2.a;
            default:
                this.state.setValue(FlagReader.read());
                return E_2.a;
        }
    }
}
