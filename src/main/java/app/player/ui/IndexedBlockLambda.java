/*
 * Calls ButtonsKt.ThemedButton again with the stored index, modifier and action, using the
 * composer from its first argument.
 */
package app.player.ui;

import X.Composer;
import X.RecomposeScopeImplKt;
import kotlin.Unit;
import k0.Modifier;
import kotlin.jvm.functions.Function0;
import qe.Function2;

public final class IndexedBlockLambda implements Function2 {
    public final Modifier modifier;
    public final int index;
    public final Function0 action;

    public IndexedBlockLambda(int index, int changedArg, Modifier modifier, Function0 action) {
        this.index = index;
        this.modifier = modifier;
        this.action = action;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        ((Integer) p2).getClass();
        int changed;
        // The changed value comes from updateChangedFlags(1) each time, regardless of the
        // changedArg given to the constructor, which is not stored.
        changed = RecomposeScopeImplKt.updateChangedFlags(1);
        int index = this.index;
        Function0 action = this.action;
        ButtonsKt.ThemedButton(index, changed, (Composer) p1, this.modifier, action);
        return Unit.INSTANCE;
    }
}
