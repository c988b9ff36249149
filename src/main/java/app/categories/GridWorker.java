/*
 * Re-calls CategoryScreenKt.showListDots with two captured ints and two captured objects when
 * invoked with a Composer and an Integer.
 */
package app.categories;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class GridWorker implements Function2 {
    public final int columns;
    public final int rows;
    public final k0.i_2 config;
    public final I.H_2 store;

    /**
     * The fifth constructor argument is not stored, so invoke does not depend on it.
     */
    public GridWorker(int i, int i2, k0.i_2 config, I.H_2 state, int i3) {
        this.columns = i;
        this.rows = i2;
        this.config = config;
        this.store = state;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();

        // The changed flags come from the constant 1 and not from any captured value.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
        k0.i_2 config = this.config;
        I.H_2 state = this.store;
        CategoryScreenKt.showListDots(this.columns, this.rows, config, state, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
