/*
 * Calls ClickableIcon.render again with the stored kind, modifier and action, using the composer
 * passed as first argument.
 */
package app.player.ui;

import X.Composer;
import X.RecomposeScopeImplKt;
import kotlin.Unit;
import k0.Modifier;
import kotlin.jvm.functions.Function0;
import qe.Function2;

public final class ProgressBlockLambda implements Function2 {
    public final int kind;
    public final Modifier modifier;
    public final Function0 action;

    public ProgressBlockLambda(int kind, int changed, Modifier modifier, Function0 action) {
        this.kind = kind;
        this.modifier = modifier;
        this.action = action;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        ((Integer) p2).getClass();
        // The flags are always derived from the constant 49; the changed value given to the
        // constructor is not kept.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(49);
        Modifier modifier = this.modifier;
        Function0 action = this.action;
        ClickableIcon.render(this.kind, changedFlags, (Composer) p1, modifier, action);
        return Unit.INSTANCE;
    }
}
