/*
 * Re-calls ItemCustomSwap with the captured navigation controller, config, swap view model and
 * callback when invoked with a Composer and an Integer. The stored index is passed as the last
 * argument, after the changed flags.
 */
package app.categories;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.navigation.NavHostController;
import app.galberio.SwapViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PickWorker implements Function2 {
    public final NavHostController session;
    public final k0.i_2 config;
    public final SwapViewModel store;
    public final Function1 onResult;
    public final int flags;
    public final int index;

    public PickWorker(NavHostController session, k0.i_2 config, SwapViewModel store, Function1 function1, int i, int i2) {
        this.session = session;
        this.config = config;
        this.store = store;
        this.onResult = function1;
        this.flags = i;
        this.index = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();

        int i = this.flags;
        // The low bit is forced on, so stored flags 6 become 7 before Compose adjusts them.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(i | 1);
        Function1 function1 = this.onResult;
        int i2 = this.index;
        // The argument order puts the composer and flags before the index, and both are ints, so
        // swapping them compiles silently and breaks the call.
        ItemCustomSwapKt.ItemCustomSwap(this.session, this.config, this.store, function1, composer, updateChangedFlags, i2);
        return Unit.INSTANCE;
    }
}
