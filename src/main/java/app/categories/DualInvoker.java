/*
 * Re-runs one of two composables with a captured argument when invoked with a Composer and an
 * Integer. The kind picks the composable: ImageItem for 0, ScreenKt.show for anything else.
 */
package app.categories;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.generation.HistoryItem;
import app.screens.ScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DualInvoker implements Function2 {
    public final int kind;
    public final Object owner;

    public DualInvoker(int i, int i2, Object obj) {
        this.kind = i2;
        this.owner = obj;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The cast of the second argument throws if it is null or not an Integer, so callers must
        // pass the changed value boxed as Integer.
        int i = this.kind;
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();

        // The owner is cast according to kind, as a HistoryItem for 0 and a NavHostController
        // otherwise, so a mismatched pair throws ClassCastException.
        switch (i) {
            case 0:
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                HistoryItem historyItem = (HistoryItem) this.owner;
                ImageItemKt.ImageItem(historyItem, composer, updateChangedFlags);
                return Unit.INSTANCE;
            default:
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(1);
                ScreenKt.show((androidx.navigation.NavHostController) this.owner, composer, updateChangedFlags2);
                return Unit.INSTANCE;
        }
    }
}
