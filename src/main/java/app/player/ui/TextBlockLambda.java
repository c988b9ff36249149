/*
 * Re-runs ButtonsKt.PulsingButton with the stored text, modifier and action and flags from
 * updateChangedFlags(1), using the composer passed first; the constructor's changed argument is
 * dropped.
 */
package app.player.ui;

import X.Composer;
import X.RecomposeScopeImplKt;
import kotlin.Unit;
import k0.Modifier;
import kotlin.jvm.functions.Function0;
import qe.Function2;

public final class TextBlockLambda implements Function2 {
    public final String text;
    public final Modifier modifier;
    public final Function0 action;

    public TextBlockLambda(String text, Modifier modifier, Function0 action, int changed) {
        this.text = text;
        this.modifier = modifier;
        this.action = action;
    }

    /**
     * The second argument must be an Integer, or the cast throws; a null throws from getClass.
     */
    @Override
    public final Object invoke(Object p1, Object p2) {
        ((Integer) p2).getClass();
        ButtonsKt.PulsingButton(this.text, this.modifier, this.action, (Composer) p1, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
