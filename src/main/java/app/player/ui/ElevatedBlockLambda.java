/*
 * Calls UppercaseLabel.render again with the stored label and modifier, the composer given as
 * first argument and flags from updateChangedFlags(1); the constructor's changed argument is not
 * retained.
 */
package app.player.ui;

import X.Composer;
import X.RecomposeScopeImplKt;
import kotlin.Unit;
import k0.Modifier;
import qe.Function2;

public final class ElevatedBlockLambda implements Function2 {
    public final String label;
    public final Modifier modifier;

    public ElevatedBlockLambda(String label, Modifier modifier, int changed) {
        this.label = label;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        ((Integer) p2).getClass();
        UppercaseLabel.render(this.label, this.modifier, (Composer) p1, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
