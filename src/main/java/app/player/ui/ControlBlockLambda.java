/*
 * Re-invokes ButtonsKt.HtmlTextButton with the captured index, modifier and action, taking the
 * composer from its first argument.
 */
package app.player.ui;

import X.Composer;
import X.RecomposeScopeImplKt;
import kotlin.Unit;
import k0.Modifier;
import kotlin.jvm.functions.Function0;
import qe.Function2;

public final class ControlBlockLambda implements Function2 {
    public final int index;
    public final Modifier modifier;
    public final Function0 action;

    public ControlBlockLambda(int index, int changed, Modifier modifier, Function0 action) {
        this.index = index;
        this.modifier = modifier;
        this.action = action;
    }

    /**
     * The second argument must be a non-null Integer, otherwise the cast or getClass throws; its
     * value is ignored and the flags come from updateChangedFlags(1).
     */
    @Override
    public final Object invoke(Object p1, Object p2) {
        ((Integer) p2).getClass();
        ButtonsKt.HtmlTextButton(this.index, RecomposeScopeImplKt.updateChangedFlags(1), (Composer) p1, this.modifier, this.action);
        return Unit.INSTANCE;
    }
}
